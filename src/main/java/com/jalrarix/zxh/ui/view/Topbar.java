/*
 * A title bar with a back view, a title and several optional right-side controls, all inflated
 * from one layout. The main right image is chosen by text. makeCorrespondenceMap runs during init
 * and fills the TopbarConstantPool map from label strings to drawables, and both setRightButton
 * overloads show the view and then look the label up through fetchRightBtn. Back clicks default to
 * onBackPressed on the hosting Activity, and onKeyDown sends the hardware back key through the
 * same back view. The remaining methods show, hide, return or attach listeners to the cached child
 * views.
 */
package com.jalrarix.zxh.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.TopbarConstantPool;

import java.util.Map;

public class Topbar extends RelativeLayout implements TopbarConstantPool {

	private Context				context;
	private TextView			titleView;
	private ImageView			rightButton;
	private ImageButton			rightImageButton;
	private Button				rightButTwo;
	private ImageView			btnExtra;

	public Topbar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public Topbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// The child lookups below only work after this inflate into this layout.
		LayoutInflater.from(context).inflate(R.layout.top_layout, this);
		titleView = (TextView) findViewById(R.id.title);
		rightButton = (ImageView) findViewById(R.id.right_button);
		rightButTwo = (Button) findViewById(R.id.right_button_two);
		rightImageButton = (ImageButton) findViewById(R.id.right_image_button);
		btnExtra = (ImageView) findViewById(R.id.btn_extra);

		// Requires an Activity context. Any other Context type fails with ClassCastException at
		// click time.
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).onBackPressed();
			}
		});
		// Must run before any setRightButton call, because the image lookup depends on the filled
		// map.
		makeCorrespondenceMap();
	}

	/**
	 * 获取左边图片按钮
	 * @return
	 */
	public ImageView getLeftButton() {
		return (ImageView) findViewById(R.id.back);
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 设置标题
	 * @param resource
	 */
	public void setTitle(int resource) {
		titleView.setText(resource);
	}

	/**
	 * 设置右边按钮
	 * @param resource
	 */
	@Override
	public void setRightButton(int resource) {
		rightButton.setVisibility(View.VISIBLE);
		// The text of the string resource is used as the map key, so it must exactly equal one of
		// the labels in makeCorrespondenceMap.
		fetchRightBtn(getResources().getString(resource));
	}

	/**
	 * 设置右边图片按钮
	 * @param resource
	 */
	public void setRightImageButton(int resource) {
		rightImageButton.setVisibility(View.VISIBLE);
		// Showing the button and setting its image happen together, so callers need no separate
		// visibility call.
		rightImageButton.setImageResource(resource);
	}

	/**
	 * 设置右边图片按钮背景样式
	 * @param id
	 */
	public void setRightImageButton(Drawable id) {
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageDrawable(id);
	}

	/**
	 * 触动Back按钮事件
	 */
	public void leftPerfromClick() {
		// Runs the back view's current listener, either the default or the one from
		// setLeftListener.
		findViewById(R.id.back).performClick();
	}

	/**
	 * 获取额外按钮
	 * @return
	 */
	public ImageView getExtraBtn() {
		return btnExtra;
	}

	/**
	 * 显示额外按钮并设置其点击监听
	 * @param listener
	 */
	public void setExtraBtnListener(OnClickListener listener) {
		btnExtra.setVisibility(View.VISIBLE);
		btnExtra.setOnClickListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isInterruptedKeyEvent = false;
		// Consumes the back key after routing it through the back view. Other keys go to
		// RelativeLayout.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			findViewById(R.id.back).performClick();
			isInterruptedKeyEvent = true;
		} else {
			isInterruptedKeyEvent = super.onKeyDown(keyCode, event);
		}
		return isInterruptedKeyEvent;
	}

	public ImageView getRightButton() {
		return rightButton;
	}

	public ImageButton getRightImageButton() {
		return rightImageButton;
	}

	/**
	 * 设置是否打开Topbar按钮
	 * @param visibility
	 */
	public void setRightButtonVisible(int visibility) {
		// Takes a View visibility constant such as View.GONE. Hiding the view does not clear its
		// image.
		rightButton.setVisibility(visibility);
	}

	/**
	 * 设置右边图片按钮的可见性
	 * @param visibility
	 */
	public void setRightImageButtonVisible(int visibility) {
		rightImageButton.setVisibility(visibility);
	}

	/**
	 * 设置左边图片的点击事件
	 * @param listener
	 */
	public void setLeftListener(OnClickListener listener) {
		findViewById(R.id.back).setOnClickListener(listener);
	}

	/**
	 * 设置右边按钮的事件
	 * @param listener
	 */
	public void setRightListener(OnClickListener listener) {
		// This is the same view as rightButton, looked up again by id.
		findViewById(R.id.right_button).setOnClickListener(listener);
	}

	/**
	 * 设置右边图片的事件
	 * @param listener
	 */
	public void setRightImageListener(OnClickListener listener) {
		findViewById(R.id.right_image_button).setOnClickListener(listener);
	}

	public Button getRightButTwo() {
		return rightButTwo;
	}

	public void setRightButTwo(Button rightButTwo) {
		// Only replaces the reference that getRightButTwo returns. The Button in the inflated
		// layout is not changed or detached.
		this.rightButTwo = rightButTwo;
	}

	@Override
	public void fetchRightBtn(String text) {
		// A label that is not in the map makes get return null, and unboxing that null to the int
		// parameter throws NullPointerException. Callers must pass one of the mapped labels.
		rightButton.setImageResource(correspondecneMap.get(text));
	}

	@Override
	public Map<String, Integer> makeCorrespondenceMap() {
		// Each construction puts the same fourteen entries again. Since put replaces equal keys,
		// the contents stay the same. Two of the labels share one drawable.
		correspondecneMap.put("提交", R.drawable.topbar_tijiao);
		correspondecneMap.put("写日记", R.drawable.topbar_xieriji);
		correspondecneMap.put("收藏", R.drawable.topbar_weishoucang);
		correspondecneMap.put("筛选", R.drawable.topbar_shaixuan);
		correspondecneMap.put("搜索", R.drawable.topbar_search);
		correspondecneMap.put("帮助", R.drawable.topbar_shuoming_bangzhu);
		correspondecneMap.put("说明", R.drawable.topbar_shuoming_bangzhu);
		correspondecneMap.put("更多", R.drawable.topbar_gengduo);
		correspondecneMap.put("保存", R.drawable.topbar_baocun);
		correspondecneMap.put("关注", R.drawable.topbar_guanzhu);
		correspondecneMap.put("取消关注", R.drawable.topbar_guanzhu_1);
		correspondecneMap.put("已收藏", R.drawable.topbar_yishoucang);
		correspondecneMap.put("编辑", R.drawable.topbar_edit);
		correspondecneMap.put("添加", R.drawable.topbar_add);
		return correspondecneMap;
	}

	@Override
	public void setRightButton(String text) {
		rightButton.setVisibility(View.VISIBLE);
		fetchRightBtn(text);
	}

}
