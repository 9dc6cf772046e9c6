/*
 * Draws the 27 index entries in equal-height slots and maps each touch Y to a slot. A slot change
 * is reported once to the listener and mirrored in the optional overlay TextView; lifting or
 * cancelling clears the highlight, the background and the overlay. Colours, text size and the
 * touch background come from the SideBar styleable attributes.
 */
package com.jalrarix.zxh.ui.sortview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrarix.zxh.R;

/**
 * Vertical A-Z and # index. Touching or sliding over it reports the letter under the finger and
 * shows it in the overlay TextView.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * Index of the highlighted entry, or -1 while no finger is down.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable touchBackground;
	private final int wordColor, wordColorSel;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideBar);
		touchBackground = a.getDrawable(R.styleable.SideBar_background);
		wordColor = a.getColor(R.styleable.SideBar_word_color, 0xFF666666);
		wordColorSel = a.getColor(R.styleable.SideBar_word_color_sel, 0xFFFF8A00);
		// The default text size is 12sp, turned into pixels with the scaled density.
		paint.setTextSize(a.getDimension(R.styleable.SideBar_word_size,
				12 * getResources().getDisplayMetrics().scaledDensity));
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets height/27 and its baseline sits at slot top plus half of slot height
		// plus text size: height 540 gives 20px slots, and with 12px text the "B" baseline is at
		// 20 + 16 = 36.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? wordColorSel : wordColor);
			canvas.drawText(LETTERS[i], getWidth() / 2f,
					singleHeight * i + (singleHeight + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y is scaled to a slot: on a 540px bar, Y 100 gives 100/540*27 = 5, which is "F". Y at or
		// past the bottom edge gives 27 or more, which the range check below skips.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(null);
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.GONE);
			}
			invalidate();
			break;
		default:
			setBackgroundDrawable(touchBackground);
			// Reporting only on a slot change means sliding within one letter calls the listener
			// once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textDialog != null) {
					textDialog.setText(LETTERS[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture, including UP, coming to this view.
		return true;
	}
}
