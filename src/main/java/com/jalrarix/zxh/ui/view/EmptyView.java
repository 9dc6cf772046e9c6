/*
 * A placeholder for failed loads, with a title, an optional reason line and an optional retry
 * button. The reason and the button are only made visible once their setters are called.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;

public class EmptyView extends FrameLayout {

	private Context context;
	private TextView title;
	private TextView reason;
	private Button retry;
	
	public EmptyView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Builds the view and sets the title at once. A titleId of 0 falls back to the load_error
	 * string.
	 */
	public EmptyView(Context context,int titleId) {
		super(context);
		this.context = context;
		init();
		setFailTitle(titleId);
	}
	
	private void init(){
		LayoutInflater.from(context).inflate(R.layout.loadfail_layout, this);
		title = (TextView) findViewById(R.id.tv_nodata);
		reason = (TextView) findViewById(R.id.fail_reason);
		retry = (Button) findViewById(R.id.retry);
	}
	
	public void setFailReason(String reason) {
		this.reason.setText(reason);
		this.reason.setVisibility(View.VISIBLE);
	}

	public void setFailReason(int reasonId) {
		this.reason.setText(getResources().getString(reasonId));
		this.reason.setVisibility(View.VISIBLE);
	}

	/**
	 * Showing the button and attaching its listener happen in one step.
	 */
	public void setFailRetryListener(OnClickListener listener) {
		retry.setVisibility(View.VISIBLE);
		retry.setOnClickListener(listener);
	}
	
	public void setFailTitle(int reasonId){
		// 0 is not a valid resource id, so it selects the default load_error title instead.
		if(reasonId==0){
			reasonId = R.string.load_error;
		}
		title.setText(getResources().getString(reasonId));
	}
	
	public void setFailTitle(String reason){
		title.setText(reason);
	}
}
