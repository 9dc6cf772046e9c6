/*
 * A title bar that inflates a layout holding a back view, a title text and a ConditionCheckBox,
 * and exposes setters for each. The back view's default click calls onBackPressed on the hosting
 * context. onKeyDown sends the hardware back key through that same view, so any listener installed
 * by setLeftListener also handles the back key. The checkbox methods look the box up by id on
 * every call and pass straight through to it.
 */
package com.jalrarix.zxh.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;

public class TopChecboxbar extends RelativeLayout {
	private Context context;
	private TextView titleView;
	/**
	 * Cached during init. The checkbox methods below look up the same id again, so both paths
	 * reach the same view.
	 */
	private ConditionCheckBox cbBox;


	public TopChecboxbar(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public TopChecboxbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	private void init(){
		// The children exist only after this inflate into this layout, so the findViewById calls
		// must come after it.
		LayoutInflater.from(context).inflate(R.layout.top_checkbox_layout, this);
		titleView=(TextView) findViewById(R.id.title);
		cbBox=(ConditionCheckBox) findViewById(R.id.cb_choose);
		// The cast requires the bar to be created with an Activity context. Any other Context type
		// fails with ClassCastException on the first click, not at construction.
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)context).onBackPressed();
			}
		});
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		titleView.setText(title);
	}
	/**
	 * 设置标题
	 * @param resource
	 */
	public void setTitle(int resource){
		titleView.setText(resource);
	}
	
	/**
	 * 设置左边图片的点击事件
	 * @param listener
	 */
	public void setLeftListener(OnClickListener listener){
		// Replaces the default onBackPressed handler, and through onKeyDown also changes what the
		// hardware back key does.
		findViewById(R.id.back).setOnClickListener(listener);
	}
	/**
	 * 设置右边Checkbox的事件
	 * @param onCheckedChangeListener
	 */
	public void setCheckChangedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
		ConditionCheckBox checkBox=(ConditionCheckBox) findViewById(R.id.cb_choose);
		checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	/**
	 * 设置Checkbox为已经选中的状态
	 * @param checked
	 */
	public void setChecked(boolean checked){
		ConditionCheckBox checkBox=(ConditionCheckBox) findViewById(R.id.cb_choose);
		checkBox.setChecked(checked,true);
	}
	
	/**
	 * Checkbox是否被选中
	 */
	public boolean isChecked(){
		ConditionCheckBox checkBox=(ConditionCheckBox) findViewById(R.id.cb_choose);
		return checkBox.isChecked();
	}
	
	/**
	 * 设置Checkbox的条件监听器
	 * @param conditionListener
	 */
	public void setConditionListener(ConditionCheckBox.ConditionListener conditionListener){
		ConditionCheckBox checkBox=(ConditionCheckBox) findViewById(R.id.cb_choose);
		checkBox.setConditionListener(conditionListener);	
	}
	
	/**
	 * 切换Checkbox的背景样式，便于控制不同的选中状态
	 * @param id
	 */
	public void setButtonResource(int id){
		ConditionCheckBox checkBox=(ConditionCheckBox) findViewById(R.id.cb_choose);
		checkBox.setButtonDrawable(id);
	}
	
	public ConditionCheckBox getCheckBox(){
		return cbBox;
	}
	
	/**
	 * Fires whatever listener currently sits on the back view, either the default onBackPressed or
	 * the one from setLeftListener.
	 */
	public void leftPerfromClick(){
		findViewById(R.id.back).performClick();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isInterruptedKeyEvent = false;
		// Returning true consumes the back key, so the default key handling does not also run.
		// Other keys fall through to RelativeLayout.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			findViewById(R.id.back).performClick();
			isInterruptedKeyEvent = true;
		} else {
			isInterruptedKeyEvent = super.onKeyDown(keyCode, event);
		}
		return isInterruptedKeyEvent;
	}
	
}
