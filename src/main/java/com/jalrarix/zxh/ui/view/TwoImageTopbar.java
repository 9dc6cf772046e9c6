/*
 * A title bar with a back view, a title and two right image buttons, inflated from its own layout.
 * Back clicks default to onBackPressed on the hosting Activity. The right buttons appear once they
 * are given an image, and they receive listeners either one at a time or both together. This class
 * does not override onKeyDown, so the hardware back key is not routed through the back view as it
 * is in Topbar.
 */
package com.jalrarix.zxh.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;

public class TwoImageTopbar extends RelativeLayout {

	private Context				context;
	private TextView			titleView;
	private ImageButton			rightImageButton1;
	private ImageButton			rightImageButton2;

	public TwoImageTopbar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TwoImageTopbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// The child lookups below only work after this inflate into this layout.
		LayoutInflater.from(context).inflate(R.layout.top_two_iamge_layout, this);
		titleView = (TextView) findViewById(R.id.title);
		rightImageButton1 = (ImageButton) findViewById(R.id.right_image_button1);
		rightImageButton2 = (ImageButton) findViewById(R.id.right_image_button2);

		// Requires an Activity context. Any other Context type fails with ClassCastException at
		// click time.
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).onBackPressed();
			}
		});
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
	 * 设置右边图片按钮
	 * @param resource
	 */
	public void setRightImageButton1(int resource) {
		// Setting an image also makes the button visible, so callers need no separate visibility
		// call.
		rightImageButton1.setVisibility(View.VISIBLE);
		rightImageButton1.setImageResource(resource);
	}
	/**
	 * 设置右边图片按钮
	 * @param resource
	 */
	public void setRightImageButton2(int resource) {
		rightImageButton2.setVisibility(View.VISIBLE);
		rightImageButton2.setImageResource(resource);
	}
	
	
	/**
	 * 设置右边图片按钮
	 * @param resource
	 */
	public void setRightImageButton(int resource) {
		// Has the same effect as setRightImageButton1 and leaves the second button untouched.
		rightImageButton1.setVisibility(View.VISIBLE);
		rightImageButton1.setImageResource(resource);
	}
	
	/**
	 * Sets both images and shows both buttons in one call.
	 */
	public void setImageButton(int resource1,int resource2){
		rightImageButton1.setVisibility(View.VISIBLE);
		rightImageButton1.setImageResource(resource1);
		
		rightImageButton2.setVisibility(View.VISIBLE);
		rightImageButton2.setImageResource(resource2);
	}


	public ImageButton getRightImageButton1() {
		return rightImageButton1;
	}
	public ImageButton getRightImageButton2() {
		return rightImageButton2;
	}


	/**
	 * 设置右边第一个图片按钮的可见性
	 * @param visibility
	 */
	public void setRightImageButton1Visible(int visibility) {
		// Takes a View visibility constant such as View.GONE, which hides the button without
		// clearing its image.
		rightImageButton1.setVisibility(visibility);
	}

	public void setRightImageButton2Visible(int visibility) {
		rightImageButton2.setVisibility(visibility);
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
		findViewById(R.id.right_button).setOnClickListener(listener);
	}


	public void setRightImage1Listener(OnClickListener listener){
		findViewById(R.id.right_image_button1).setOnClickListener(listener);
	}
	public void setRightImage2Listener(OnClickListener listener){
		findViewById(R.id.right_image_button2).setOnClickListener(listener);
	}

	/**
	 * 设置右边图片的事件
	 * @param listener
	 */
	public void setRightImageListener(OnClickListener listener) {
		// One listener serves both buttons. It can tell them apart by the id of the clicked view.
		findViewById(R.id.right_image_button1).setOnClickListener(listener);
		findViewById(R.id.right_image_button2).setOnClickListener(listener);
	}



}
