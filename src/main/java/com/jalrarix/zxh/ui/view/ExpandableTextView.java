/*
 * A titled text block that can switch between a short and a full view of the same description.
 * setContent puts the text into two stacked TextViews and compares their heights before the first
 * draw. The more button is shown only when the full version is taller, and tapping its icon swaps
 * which TextView is visible. The title comes from the first attribute of the ExpandableTextView
 * styleable.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;

public class ExpandableTextView extends RelativeLayout{
	private String strTitle;
	private FrameLayout fl_desc;
	private boolean isInit = false;
	/**
	 * Starts true to match the state mesureDescription leaves when the text overflows, with the
	 * short view visible.
	 */
	private boolean isShowShortText = true; // 当前是否展示的短文本

	private TextView tv_title;
	private TextView tv_desc_short;
	private TextView tv_desc_long;
	
	private View btn_more;
	private ImageView btn_more_ico;
	
	/**
	 * This constructor inflates the same layout as the two-argument constructor, without a title.
	 */
	public ExpandableTextView(Context context) {
		super(context);
		initContent(context);
	}

	public ExpandableTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		// Attributes must be read before initContent, which copies strTitle into the title view.
		initAttributes(context,attrs);
		initContent(context);
	}
	
	private void initAttributes(Context context,AttributeSet attributeSet){
		if(attributeSet!=null){
			TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView);
			CharSequence t1 = a.getText(0);
			a.recycle();
			if(t1!=null){
				strTitle = t1.toString();
			}
		}
	}
	
	private void initContent(Context context){
		View view = LayoutInflater.from(context).inflate(
				R.layout.expandable_textview, null);
		fl_desc = (FrameLayout)view.findViewById(R.id.fl_desc);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_desc_short = (TextView) view.findViewById(R.id.tv_desc_short);
		tv_desc_long = (TextView) view.findViewById(R.id.tv_desc_long);
		btn_more = view.findViewById(R.id.bt_more);
		btn_more_ico = (ImageView) view.findViewById(R.id.bt_more_ico);
		if(strTitle!=null){
			tv_title.setText(strTitle);
		}
		
		addView(view);
	}
	
	public void setContent(CharSequence content){
		tv_desc_short.setText(content);
		tv_desc_long.setText(content);
		// Heights are only known after layout, so the measuring waits for a pre-draw pass. isInit
		// limits it to the first pass and is never reset, so a later setContent call does not
		// measure again.
		ViewTreeObserver vto = fl_desc.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!isInit) {
					if (mesureDescription(tv_desc_short, tv_desc_long)) {
						btn_more.setVisibility(View.VISIBLE);
					}
					isInit = true;
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
		
		// The toggle is attached to the icon, not to btn_more. It only flips which view is
		// visible; it does not measure again.
		btn_more_ico.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				isShowShortText = !isShowShortText;
				if (isShowShortText) {
					tv_desc_short.setVisibility(View.VISIBLE);
					tv_desc_long.setVisibility(View.GONE);
					btn_more_ico.setImageResource(R.drawable.arrow_down);
				} else {
					tv_desc_short.setVisibility(View.GONE);
					tv_desc_long.setVisibility(View.VISIBLE);
					btn_more_ico.setImageResource(R.drawable.arrow_top);
				}
			}});
	}

	/**
	 * Returns true when the full text is taller than the short one, as with heights 120 and 300,
	 * and leaves the short view showing. Otherwise it shows the full view and returns false, so
	 * the more button stays hidden.
	 */
	private boolean mesureDescription(TextView shortTextView,
			TextView longTextView) {
		boolean isExceed = false;
		int shortHeight = shortTextView.getHeight();
		int longHeight = longTextView.getHeight();
		if (longHeight > shortHeight) {
			shortTextView.setVisibility(View.VISIBLE);
			longTextView.setVisibility(View.GONE);
			isExceed = true;
		} else {
			shortTextView.setVisibility(View.GONE);
			longTextView.setVisibility(View.VISIBLE);
		}
		return isExceed;
	}
}
