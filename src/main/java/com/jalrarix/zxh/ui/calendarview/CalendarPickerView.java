package com.jalrarix.zxh.ui.calendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.zxh.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Scrolling list of months between a minimum and a maximum date; tapping a day inside the range
 * selects it (one date at a time).
 */
public class CalendarPickerView extends ListView {

	private Calendar minCal, maxCal;
	private Calendar selected;
	private int monthCount;
	private int type;
	private final MonthAdapter adapter = new MonthAdapter();
	private final SimpleDateFormat monthFormat, dayNameFormat;
	private final int titleTextColor, headerTextColor, dayBackground;
	private final ColorStateList dayTextColor;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarPickerView);
		setBackgroundColor(a.getColor(R.styleable.CalendarPickerView_android_background, 0xFFFFFFFF));
		setDivider(new android.graphics.drawable.ColorDrawable(
				a.getColor(R.styleable.CalendarPickerView_dividerColor, 0xFFDDDDDD)));
		setDividerHeight(1);
		dayBackground = a.getResourceId(R.styleable.CalendarPickerView_dayBackground, 0);
		ColorStateList colors = a.getColorStateList(R.styleable.CalendarPickerView_dayTextColor);
		dayTextColor = colors != null ? colors : new ColorStateList(new int[][] {
				{ android.R.attr.state_selected }, { -android.R.attr.state_enabled }, {} },
				new int[] { 0xFFFFFFFF, 0xFFBBBBBB, 0xFF333333 });
		titleTextColor = a.getColor(R.styleable.CalendarPickerView_titleTextColor, 0xFF333333);
		headerTextColor = a.getColor(R.styleable.CalendarPickerView_calendarheaderTextColor, 0xFF777777);
		a.recycle();
		monthFormat = new SimpleDateFormat(context.getString(R.string.month_name_format));
		dayNameFormat = new SimpleDateFormat(context.getString(R.string.day_name_format));
	}

	/** 1 = picking a start date, 2 = picking an end date. */
	public void setType(int type) {
		this.type = type;
	}

	public void init(Date minDate, Date maxDate) {
		minCal = dayOf(minDate);
		maxCal = dayOf(maxDate);
		monthCount = (maxCal.get(Calendar.YEAR) - minCal.get(Calendar.YEAR)) * 12
				+ maxCal.get(Calendar.MONTH) - minCal.get(Calendar.MONTH) + 1;
		selected = null;
		setAdapter(adapter);
	}

	/** Selects the date and shows its month; a date outside the range is refused. */
	public boolean selectDate(Date date) {
		Calendar day = dayOf(date);
		if (minCal == null || day.before(minCal) || day.after(maxCal)) {
			Toast.makeText(getContext(), R.string.invalid_date, Toast.LENGTH_SHORT).show();
			return false;
		}
		selected = day;
		adapter.notifyDataSetChanged();
		scrollToMonth(date);
		return true;
	}

	public void scrollToMonth(Date date) {
		if (minCal == null) {
			return;
		}
		Calendar c = dayOf(date);
		int index = (c.get(Calendar.YEAR) - minCal.get(Calendar.YEAR)) * 12
				+ c.get(Calendar.MONTH) - minCal.get(Calendar.MONTH);
		final int position = Math.max(0, Math.min(index, monthCount - 1));
		// Posted: a selection made before the first layout would be lost.
		post(new Runnable() {
			@Override
			public void run() {
				setSelection(position);
			}
		});
	}

	public Date getSelectedDate() {
		return selected == null ? null : selected.getTime();
	}

	private static Calendar dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return monthCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View month = convertView != null ? convertView
					: inflater.inflate(R.layout.month, parent, false);
			Calendar c = (Calendar) minCal.clone();
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, position);
			TextView title = (TextView) month.findViewById(R.id.title);
			title.setText(monthFormat.format(c.getTime()));
			title.setTextColor(titleTextColor);
			ViewGroup grid = (ViewGroup) month.findViewById(R.id.calendar_grid);
			grid.removeAllViews();

			int thisMonth = c.get(Calendar.MONTH);
			Calendar day = (Calendar) c.clone();
			day.add(Calendar.DAY_OF_MONTH, -((7 + c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek()) % 7));
			ViewGroup header = (ViewGroup) inflater.inflate(R.layout.week, grid, false);
			Calendar name = (Calendar) day.clone();
			for (int i = 0; i < 7; i++) {
				TextView cell = (TextView) header.getChildAt(i);
				cell.setText(dayNameFormat.format(name.getTime()));
				cell.setTextColor(headerTextColor);
				name.add(Calendar.DAY_OF_MONTH, 1);
			}
			grid.addView(header);
			while (day.get(Calendar.MONTH) == thisMonth || day.before(c)) {
				ViewGroup week = (ViewGroup) inflater.inflate(R.layout.week, grid, false);
				for (int i = 0; i < 7; i++) {
					bindDay((TextView) week.getChildAt(i), (Calendar) day.clone(), thisMonth);
					day.add(Calendar.DAY_OF_MONTH, 1);
				}
				grid.addView(week);
			}
			return month;
		}

		private void bindDay(TextView cell, final Calendar date, int month) {
			boolean inMonth = date.get(Calendar.MONTH) == month;
			boolean selectable = inMonth && !date.before(minCal) && !date.after(maxCal);
			boolean isSelected = inMonth && date.equals(selected);
			cell.setText(inMonth ? String.valueOf(date.get(Calendar.DAY_OF_MONTH)) : "");
			cell.setEnabled(selectable);
			cell.setSelected(isSelected);
			cell.setTextColor(dayTextColor);
			if (dayBackground != 0) {
				cell.setBackgroundResource(dayBackground);
			} else {
				cell.setBackgroundColor(isSelected ? 0xFFFF8A00 : 0);
			}
			cell.setOnClickListener(!selectable ? null : new OnClickListener() {
				@Override
				public void onClick(View v) {
					selected = date;
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
}
