/*
 * A horizontal tab strip. setContent builds one equal-width item per label inside a LinearLayout
 * and draws a sliding indicator image beneath them. A click on an item runs the shared
 * clickListener, which calls itemStateChange to animate the indicator from the old position to the
 * new one and then reports the item's index and label to the ClickListener. The selection lives in
 * currentView and preView, and each item carries its index and label as view tags. setContent must
 * run before the index-based methods, because ll, bottom and width are created there.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;

public class TopRadioGroup extends FrameLayout {
	private Context						context;
	private static final String			TAG			= "TopRadioGroup";
	private int							textColor;
	private int							bottom_line;
	private RelativeLayout				topLayout;
	private TextView					text;
	private ImageView					bottom;
	LinearLayout						ll;
	private int							width;

	private ClickListener				listener;
	private View.OnClickListener		clickListener;
	private ZXHApplication				app;
	private int							marginLeft	= 5;

	public TopRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on the item that is already selected are ignored unless setItemChecked
				// raised isFirst, so a programmatic selection is reported even for the current
				// item. A listener must be set before the first handled click.
				if (v != currentView || isFirst) {
					itemStateChange(v);
					listener.onItemChecked((Integer) currentView.getTag(R.id.tag_first),
							(String) currentView.getTag(R.id.tag_second));
					isFirst = false;
				}
			}
		};
		app = ZXHApplication.getInstance();
		initAttributes(context, attrs);
		initContent(context);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopRadioGroup);
			// Indexes 0 and 1 of the styleable, with -1 when the attribute is absent. setContent
			// later overwrites both fields.
			textColor = a.getResourceId(0, -1);
			bottom_line = a.getResourceId(1, -1);
			a.recycle();
		}
	}

	private void initContent(Context context) {
	}

	private View				currentView;
	private View				preView;
	private Animation			anim;
	/**
	 * Set only by setItemChecked and cleared after the next handled click, which forces that click
	 * to be reported.
	 */
	private boolean				isFirst	= false;

	public void itemStateChange(View v) {
		// currentView is null only before setContent picks the first item. In that case there is
		// no previous position to animate from, so only the selection fields update.
		if (currentView != null)
			currentView.clearAnimation();
		if (currentView != null) {
			int nextTag = (Integer) v.getTag(R.id.tag_first);
			int preTag = (Integer) currentView.getTag(R.id.tag_first);
			// Offsets are the item index times the item width. For example, with width 360 a move
			// from item 0 to item 2 slides the indicator from 0 to 720 pixels.
			anim = new TranslateAnimation(width * preTag, width * nextTag, 0, 0);
			anim.setDuration(100);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				// Reads preView and currentView when the animation ends, after the assignments
				// below have updated them, so the old item turns gray and the new one white.
				@Override
				public void onAnimationEnd(Animation animation) {
					((TextView) preView.findViewById(R.id.top_group_item_txt)).setTextColor(context.getResources()
							.getColor(R.color.gray));
					((TextView) currentView.findViewById(R.id.top_group_item_txt)).setTextColor(context.getResources()
							.getColor(R.color.white));
				}
			});
			// Keeps the indicator at the translated spot after the 100 ms run, since the
			// ImageView's own layout position never changes.
			anim.setFillAfter(true);
			bottom.startAnimation(anim);
		}
		preView = currentView;
		currentView = v;
	}

	public void setContent(String[] textStr, int textColor, int bottom_line, ClickListener listener, float fontSize) {
		this.listener = listener;
		ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp);
		// Integer division of the screen width, so an empty array divides by zero. For example,
		// 1080 pixels and three labels give 360 pixels per item.
		width = app.getScreenWidth() / textStr.length;
		// One LayoutParams instance is shared by every item.
		lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < textStr.length; i++) {
			View v = inflate(getContext(), R.layout.top_group_item, null);
			text = (TextView) v.findViewById(R.id.top_group_item_txt);
			text.setText(textStr[i]);
			if (fontSize != 0) {
				text.setTextSize(fontSize);
			}
			v.setOnClickListener(clickListener);
			v.setLayoutParams(lp);
			// tag_first holds the index used for the indicator offset and getCurrentPos.
			// tag_second holds the label passed to the listener.
			v.setTag(R.id.tag_first, i);
			v.setTag(R.id.tag_second, textStr[i]);
			// The first item becomes the initial selection without a click, so a later click on it
			// is ignored unless it comes through setItemChecked.
			if (currentView == null) {
				currentView = v;
			}
			ll.addView(v);
		}
		bottom = new ImageView(context);
		bottom.setImageResource(R.drawable.tab_bg);
		// the indicator height follows the text height of the last item
		Paint paint = text.getPaint();
		Rect rect = new Rect();
		paint.getTextBounds(text.getText().toString(), 0, text.getText().toString().length(), rect);
		// The indicator is the item width minus marginLeft on each side, so setMarginLeft only has
		// an effect if it is called before setContent. With width 360 and the default 5, the
		// indicator is 350 pixels wide and 20 pixels taller than the text bounds.
		LayoutParams bottomLp = new LayoutParams(width-marginLeft*2, rect.height()+20);
		bottomLp.gravity = Gravity.CENTER_VERTICAL;
		bottom.setLayoutParams(bottomLp);
		bottomLp.setMargins(marginLeft, 0, 0, 0);
		// Added before ll, so the indicator is drawn underneath the item texts.
		addView(bottom);
		addView(ll);
		this.textColor = textColor;
		this.bottom_line = bottom_line;
	}

	public boolean isChecked(int index) {
		// An index outside the items gives a null child and so returns false.
		return ll.getChildAt(index) == currentView;
	}

	public int getCurrentPos() {
		// Returns 0 both when nothing is selected and when the first item is selected.
		return currentView != null ? (Integer) currentView.getTag(R.id.tag_first) + 0 : 0;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	public void setItemChecked(int index) {
		isFirst = true;
		// Goes through the click path, so the listener is notified even when the index is already
		// selected.
		ll.getChildAt(index).performClick();

	}

	public void setItemChanged(int index) {
		// Moves the indicator and the selection without notifying the listener.
		itemStateChange(ll.getChildAt(index));
	}

	public interface ClickListener {
		/**
		 * Called when an item has been checked.
		 * 
		 * @param position
		 *            The position of the checked item.
		 * @param str
		 *            The title of the checked item.
		 */
		void onItemChecked(int position, String str);
	}

}
