/*
 * A custom toggle where one boolean drives both drawing and the listener. A tap reaches
 * performClick, which flips the state through setChecked; setChecked redraws and notifies only on
 * a real change. Its size comes from the on image, else the off image, else 56x28dp.
 */
package com.jalrarix.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalrarix.zxh.R;

/**
 * On/off toggle drawn from the onImage/offImage drawables, or as a plain track with a knob when
 * they are not set. A tap toggles it.
 */
public class Switch extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(Switch switchView, boolean isChecked);
	}

	private boolean mChecked;
	private final Drawable mOnImage;
	private final Drawable mOffImage;
	private final boolean mDrawText;
	private final CharSequence mOnText;
	private final CharSequence mOffText;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private OnCheckedChangeListener mListener;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch);
		mOnImage = a.getDrawable(R.styleable.Switch_onImage);
		mOffImage = a.getDrawable(R.styleable.Switch_offImage);
		mDrawText = a.getBoolean(R.styleable.Switch_drawText, false);
		mOnText = a.getText(R.styleable.Switch_onText);
		mOffText = a.getText(R.styleable.Switch_offText);
		a.recycle();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
		// Clickable makes the base View handle taps and call performClick.
		setClickable(true);
	}

	/** Notifies the listener only when the state actually changes. */
	public void setChecked(boolean checked) {
		if (mChecked == checked) {
			return;
		}
		mChecked = checked;
		invalidate();
		if (mListener != null) {
			mListener.onCheckedChanged(this, checked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before super.performClick, so any OnClickListener already sees the new
		// state.
		setChecked(!mChecked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = mOnImage != null ? mOnImage : mOffImage;
		float density = getResources().getDisplayMetrics().density;
		// Default size at density 2.0 is 112x56px; resolveSize then fits it to the parent's
		// measure specs.
		int w = d != null ? d.getIntrinsicWidth() : (int) (56 * density);
		int h = d != null ? d.getIntrinsicHeight() : (int) (28 * density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		Drawable d = mChecked ? mOnImage : mOffImage;
		if (d != null) {
			d.setBounds(0, 0, w, h);
			d.draw(canvas);
		} else {
			mPaint.setColor(mChecked ? 0xFF4CAF50 : 0xFFBDBDBD);
			mRect.set(0, 0, w, h);
			canvas.drawRoundRect(mRect, h / 2f, h / 2f, mPaint);
			mPaint.setColor(0xFFFFFFFF);
			// The knob's radius is half the height less 2px, centered half a height from the right
			// end when on and from the left end when off.
			canvas.drawCircle(mChecked ? w - h / 2f : h / 2f, h / 2f,
					h / 2f - 2, mPaint);
		}
		CharSequence text = mChecked ? mOnText : mOffText;
		if (mDrawText && text != null) {
			mPaint.setColor(0xFF333333);
			// Text is centered in the part the knob leaves free: with w 112 and h 56 the on text
			// sits at x 28 and the off text at x 84.
			float x = mChecked ? (w - h) / 2f : (w + h) / 2f;
			// Shifting by half of descent plus ascent centers the glyphs vertically on h/2.
			float y = h / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
			canvas.drawText(text.toString(), x, y, mPaint);
		}
	}
}
