/*
 * Shows one schedule stage as a row with an icon, a name, and a start and end date. XML attributes
 * supply the first icon and name, and setContent or the time setters fill in values later. A click
 * packs the stored start, end, requestCode and name into a map for the listener set by
 * setDealResultListener. Giving a valid time through setStartTime, setEndTime or setTime swaps the
 * notime group for the hastime group.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.ui.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class CustomScheduleItemView extends LinearLayout {
	private static final String TAG = "CustomScheduleItemView";
	private int icon;
	private String name;
	private long start;
	private long end;
	private int requestCode;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	ImageView ivIcon;
	TextView tvName;
	TextView tvStart ;
	TextView tvEnd ;
	private View view;
	private View hastime;
	private View notime;
	private DealResultListener<HashMap<String, Object>> listener;

	public CustomScheduleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initView(context);

	}

	/**
	 * Reads index 0 as a resource id, or -1 if it is absent, and index 1 as the name. This has to
	 * run before initView, which applies both values.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScheduleItemView);
			icon = ta.getResourceId(0, -1);
			name = ta.getString(1);
			ta.recycle();
		}
	}

	private void initView(Context context) {
		view = inflate(getContext(), R.layout.custom_schedule_item_layout, this);
		hastime = view.findViewById(R.id.hastime);
		notime = view.findViewById(R.id.notime);
		ivIcon = (ImageView) view.findViewById(R.id.icon);
		tvName = (TextView) view.findViewById(R.id.name);
		tvStart = (TextView) view.findViewById(R.id.start);
		tvEnd = (TextView) view.findViewById(R.id.end);
		if (icon != -1) {
			ivIcon.setImageResource(icon);
		}
		if (!TextUtils.isEmpty(name)) {
			tvName.setText(name);
		}
		// The listener is used directly, so setDealResultListener must be called before the row
		// can be clicked.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Values go into the map boxed: start and end as Long, requestCode as Integer.
				// start and end stay 0 until a non-zero, non-minus-one time has been stored.
				map.put("start", start);
				map.put("end", end);
				map.put("requestCode", requestCode);
				map.put("stage", name);
				listener.dealResult(map);
			}
		});
	}

	/**
	 * An icon of -1 or an empty name keeps the earlier value. A start or end of -1 or 0 is
	 * ignored, so both its text and its stored value stay as they were. Unlike the time setters,
	 * this method does not switch between the hastime and notime groups.
	 */
	public void setContent(int icon, String name, long start, long end, int requestCode) {
		if (icon != -1) {
			this.icon = icon;
		}
		if (this.icon != -1) {
			ivIcon.setImageResource(this.icon);
		}
		if (!TextUtils.isEmpty(name)) {
			this.name = name;
		}
		if (!TextUtils.isEmpty(this.name)) {
			tvName.setText(this.name);
		}
		if (start != -1 && start != 0) {
			this.start = start;
			// The millisecond value is handed to DateUtil as its decimal string form.
			tvStart.setText(DateUtil.getDateString(start + ""));
		}
		if (end != -1 && end != 0) {
			this.end = end;
			tvEnd.setText(DateUtil.getDateString(end + ""));
		}
		this.requestCode = requestCode;
	}
	
	
	public void setStartTime(long start){
		if (start != -1 && start != 0) {
			this.start = start;
			// A valid time shows hastime and hides notime. None of these setters switches back, so
			// the row stays in the hastime state afterwards.
			hastime.setVisibility(View.VISIBLE);
			notime.setVisibility(View.GONE);
			tvStart.setText(DateUtil.getDateString(start + ""));
		}
	}
	
	public long getStartTime(){
		return start;
	}
	
	public void setEndTime(long end){
		if (end != -1 && end != 0) {
			this.end = end;
			hastime.setVisibility(View.VISIBLE);
			notime.setVisibility(View.GONE);
			tvEnd.setText(DateUtil.getDateString(end + ""));
		}
	}
	 
	public long getEndTime(){
		return end;
	}
	
	/**
	 * Each bound is checked on its own, so one valid value is enough to show the hastime group.
	 */
	public void setTime(long start , long end){
		if (start != -1 && start != 0) {
			this.start = start;
			hastime.setVisibility(View.VISIBLE);
			notime.setVisibility(View.GONE);
			tvStart.setText(DateUtil.getDateString(start + ""));
		}
		if (end != -1 && end != 0) {
			this.end = end;
			hastime.setVisibility(View.VISIBLE);
			notime.setVisibility(View.GONE);
			tvEnd.setText(DateUtil.getDateString(end + ""));
		}
	}
	
	public void setRequestCode(int requestCode){
		this.requestCode = requestCode;
	}

	public void setDealResultListener(DealResultListener<HashMap<String, Object>> listener) {
		this.listener = listener;
	}

}
