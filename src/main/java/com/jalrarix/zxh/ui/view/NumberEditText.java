/*
 * Compound view that inflates a counter TextView and an EditText, where a TextWatcher keeps the
 * EditText within maxLength weighted characters and shows how many remain. The weighted length
 * counts each char from 1 to 126 as a half and any other char as one, rounded. After each edit the
 * watcher deletes characters before the cursor until the text fits, then restores the cursor and
 * refreshes the counter.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;

public class NumberEditText extends LinearLayout {

	private TextView mNum;// 要显示剩余字数的TextView
	private EditText mContent;// 要限制字数的EditText
	private int maxLength;// 要限制的字数上限
	private Context context;

	public NumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// maxLength is set after init, and the watcher only reads it on later edits. With the
		// one-argument constructor there is no limit.
		init(context);
		// 获取自定义字符长度
		maxLength = attrs.getAttributeIntValue(null, "maxLength", 0);
	}

	public NumberEditText(Context context) {
		super(context);
		init(context);
		maxLength = Integer.MAX_VALUE;
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.number_edittext, this);
		this.context = context;
		mNum = (TextView) findViewById(R.id.tv);
		mContent = (EditText) findViewById(R.id.et);
		// 对EditText添加TextChangedListener监听
		mContent.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
			editStart = mContent.getSelectionStart();
			editEnd = mContent.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			mContent.removeTextChangedListener(textWatcher);
			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > maxLength) {// 当输入字符个数超过限制的大小时，进行截断操作
				// Removes the char just before the cursor and shifts the cursor back by one; e.g.
				// with maxLength 2 and "abcde" typed to the end, round(2.5) = 3 > 2 drops 'e',
				// then "abcd" gives 2 and the loop stops.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// 设置光标
			mContent.setSelection(editStart);
			// 恢复监听器
			mContent.addTextChangedListener(textWatcher);
			setLeftCount();
		}
	};

	/**
	 * 计算分享内容的长度 1个汉字算作一个字符，两个英文字母或数字算做一个字符
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		// Math.round rounds halves up, so one ASCII char counts as 1 and three count as 2.
		return Math.round(len);
	}

	/**
	 * 刷新剩余输入字数
	 */
	private void setLeftCount() {
		// The counter is maxLength minus the weighted length, so with the Integer.MAX_VALUE limit
		// it stays very large.
		mNum.setText(String.valueOf((maxLength - getInputCount())));
	}

	/**
	 * 获取用户输入内容的长度
	 */
	private long getInputCount() {
		return calculateLength(mContent.getText().toString());
	}
}
