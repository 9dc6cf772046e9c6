/*
 * Builds tab RadioButtons in a horizontal RadioGroup one call at a time, from a text resource and
 * an optional drawable, styled by the group's XML attributes. Each add call tags the new button
 * with a running index, attaches the caller's click listener, and checks it when that index equals
 * the default checked index; otherwise it gets the normal text color. One shared checked-change
 * listener swaps each button between the checked and normal colors, and getIndexByView maps a
 * clicked button back to its index through the tag.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.util.MathUtil;

/**
 * 继承了RadioGroup的Tab指示器
 * 
 */
public class PagerIndicatorButtonGroup extends RadioGroup {

	/**
	 * Holds the button being built; initRadioButton replaces it on every add call.
	 */
	private RadioButton radioButton;
	private Context mContext;
	private LayoutParams mParams;

	private int mNormal_text_color;
	private int mChecked_text_color;
	private boolean mHasNormal_text_color;
	private boolean mHasChecked_text_color;
	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;
	private int mDef_checked_index;
	private int img_orientation;
	/**
	 * Index tagged onto the next button; it grows by one per add call and is never reset here.
	 */
	private int current_index = 0;
	private float textSize;
	private int marginTop;
	private int marginBottom;
	private int marginLeft;
	private int marginRight;
	private int button_bg;

	public PagerIndicatorButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray ta = mContext.obtainStyledAttributes(attrs,
				R.styleable.PagerIndicatorButtonGroup);
		// -1 means no button is checked by default.
		mDef_checked_index = ta.getInt(0, -1);
		// An unset color is replaced by initCheckedListener.
		mHasChecked_text_color = ta.hasValue(1);
		mHasNormal_text_color = ta.hasValue(2);
		mChecked_text_color = ta.getInt(1, -1);
		mNormal_text_color = ta.getInt(2, -1);
		img_orientation = ta.getInt(5, 0);
		// -1 when unset, which initRadioButton reads as no background.
		button_bg = ta.getResourceId(4, -1);
		// getDimension returns pixels, so the default 14 is 14 px; initRadioButton converts the
		// value to sp.
		textSize = ta.getDimension(3, 14);
		marginBottom = (int) ta
				.getDimension(7, 0);
		marginTop = (int) ta.getDimension(6, 0);
		marginLeft = (int) ta.getDimension(8, 0);
		marginRight = (int) ta.getDimension(9, 0);
		// Shared by every button: match-parent width with weight 1 makes the buttons share the row
		// equally, plus the XML margins.
		mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		mParams.weight = 1f;
		ta.recycle();
		setOrientation(HORIZONTAL);

		// Must run after the hasValue flags are set, since it fills in the colors those flags mark
		// as missing.
		initCheckedListener();

	}

	private void initCheckedListener() {
		// A missing checked color falls back to white and a missing normal color to black.
		if (!mHasChecked_text_color)
			mChecked_text_color = getResources().getColor(
					android.R.color.white);
		if (!mHasNormal_text_color)
			mNormal_text_color = getResources().getColor(android.R.color.black);
		mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					checkState(buttonView);
				else
					normalState(buttonView);

			}
		};

	}

	/**
	 * Adds a tab with text and image; a positive background selector overrides the button_bg
	 * background.
	 */
	public void setResourceDataAndListener(int id_text, int id_img,
			int button_bg_selector,OnClickListener listener) {
		setResourceDataAndListener(true, id_text, id_img, button_bg_selector, listener);
	}

	public void setResourceDataAndListener(int id_text, int id_img,
			OnClickListener listener) {
		setResourceDataAndListener(true, id_text, id_img,0, listener);
	}

	/**
	 * Text-only tab: the image flag is false, so no drawable is loaded.
	 */
	public void setResourceDataAndListener(int id_text,
			OnClickListener listener) {
		setResourceDataAndListener(false, id_text, 0,0, listener);
	}

	private void setResourceDataAndListener(boolean isShowImg, int id_text,
			int id_img, int button_bg_selector,OnClickListener listener) {
		initRadioButton();
		if (button_bg_selector > 0)
			radioButton.setBackgroundResource(button_bg_selector);
		radioButton.setOnClickListener(listener);
		radioButton.setTag(current_index);
		if (isShowImg) {
			// Bounds are set to the drawable's minimum size because setCompoundDrawables draws
			// with the bounds it is given; img_orientation 1 to 4 places it left, top, right or
			// bottom, and any other value shows no image.
			Drawable drawable = getResources().getDrawable(id_img);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			switch (img_orientation) {
			case 1:
				radioButton.setCompoundDrawables(drawable, null, null, null);
				break;
			case 2:
				radioButton.setCompoundDrawables(null, drawable, null, null);
				break;
			case 3:
				radioButton.setCompoundDrawables(null, null, drawable, null);
				break;
			case 4:
				radioButton.setCompoundDrawables(null, null, null, drawable);
				break;
			default:
				break;

			}
		}
		radioButton.setText(id_text);
		addView(radioButton, mParams);
		// Runs after addView, where RadioGroup gives an id-less child an id, so getId is usable
		// for check; check fires the shared listener and applies the checked color, while every
		// other button gets the normal color directly because no change event fires for it.
		if (mDef_checked_index != -1
				&& current_index == mDef_checked_index) {
			int id = radioButton.getId();
			this.check(id);
		} else
			normalState(radioButton);

		current_index++;

	}

	/**
	 * Each button is single-line, ellipsized at the end, centered, has no radio circle
	 * (transparent button drawable), uses the shared listener and the XML text size, and gets
	 * vertical padding from a dimen.
	 */
	private void initRadioButton() {
		radioButton = new RadioButton(mContext);
		radioButton.setSingleLine(true);
		radioButton.setEllipsize(TextUtils.TruncateAt.END);
		radioButton.setOnCheckedChangeListener(mCheckedChangeListener);
		radioButton.setButtonDrawable(getResources().getDrawable(
				android.R.color.transparent));
		radioButton.setTextSize(MathUtil.px2sp(mContext, textSize));
		if (button_bg != -1)
			radioButton.setBackgroundResource(button_bg);
		radioButton.setGravity(Gravity.CENTER);
		int radiobuttonPadding = getResources().getDimensionPixelOffset(
				R.dimen.indicator_radiobutton_padding);
		radioButton.setPadding(0, radiobuttonPadding, 0, radiobuttonPadding);

	}

	private void checkState(CompoundButton buttonView) {
		buttonView.setTextColor(mChecked_text_color);
	}

	private void normalState(CompoundButton buttonView) {
		buttonView.setTextColor(mNormal_text_color);
	}

	public int getDef_checked_index() {
		return mDef_checked_index;
	}

	public void setDef_checked_index(int mDef_checked_index) {
		this.mDef_checked_index = mDef_checked_index;
	}

	/**
	 * Expects a view tagged by an add call; e.g. the third button added has tag 2 and returns 2.
	 */
	public int getIndexByView(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		return position;
	}

}
