/*
 * Date picker started for a result: the caller may pass minimum, maximum and preselected dates as
 * Unix seconds, and on submit the chosen date goes back in the same intent, also in seconds.
 * preparedCreate reads the extras before initView builds the range and initData selects a date, so
 * that order is required. A missing extra reads as 0, which means "use the default".
 */
package com.jalrarix.zxh.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.calendarview.CalendarPickerView;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历控件
 */
public class CalendarActivity extends BaseCommonActivity {

	private static final String TAG = "MineScheduleManageActivity";

	public static final String MIN_DATA = "min_data";
	public static final String MAX_DATA = "max_data";
	public static final String CHOOSE_DATA = "choose_data";

	private long minTimeStamp;
	private long maxTimeStamp;
	private long selectTimeStamp;
	private int type;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_calendar_activity);
		minTimeStamp = getIntent().getLongExtra(MIN_DATA, 0);
		maxTimeStamp = getIntent().getLongExtra(MAX_DATA, 0);
		selectTimeStamp = getIntent().getLongExtra(CHOOSE_DATA, 0);
		// -1 when absent; 1 and 2 choose the start or end date prompt and are also passed to the
		// calendar view.
		type = getIntent().getIntExtra("type", -1);
	}

	private Topbar topbar;
	private CalendarPickerView calendarView;

	@Override
	protected void initView() {
		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		topbar = (Topbar) findViewById(R.id.topbar);
		initTopbar();
		initCalendarView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 读取新intent中的时间参数
		minTimeStamp = intent.getLongExtra(MIN_DATA, 0);
		maxTimeStamp = intent.getLongExtra(MAX_DATA, 0);
		selectTimeStamp = intent.getLongExtra(CHOOSE_DATA, 0);
	}

	private void initTopbar() {
		topbar.setTitle("选择日期");

		topbar.setRightButton("提交");
		topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no date chosen, types 1 and 2 show a prompt and any other type makes the
				// button do nothing.
				if (calendarView.getSelectedDate() == null) {
					switch (type) {
					case 1:
						ActivityUtil.showToast(CalendarActivity.this, "请选择开始时间.");
						break;

					case 2:
						ActivityUtil.showToast(CalendarActivity.this, "请选择结束时间.");
						break;
					}
				} else {
					long l = calendarView.getSelectedDate().getTime();
					// The launching intent is reused, so the caller gets its own extras back
					// alongside the result.
					Intent intent = getIntent();
					// Milliseconds become seconds to match the input unit, e.g. 1700000000000 ms
					// is returned as 1700000000.
					intent.putExtra(CHOOSE_DATA, l / 1000);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	private void initCalendarView() {
		// 0 means no lower bound was given; the default is five years before now, in seconds.
		if (minTimeStamp == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -5);
			minTimeStamp = calendar.getTimeInMillis() / 1000;
		}
		if (maxTimeStamp == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, 5);
			maxTimeStamp = calendar.getTimeInMillis() / 1000;
		}
		
		calendarView.setType(type);
		// Seconds are scaled back to milliseconds; the fields are long, so the multiplication
		// cannot overflow an int.
		calendarView.init(new Date(minTimeStamp * 1000),
				new Date(maxTimeStamp * 1000));
		
	}
	
	@Override
	protected void initData() {
		// 0 means nothing preselected, and the view then just shows the current month.
		if (selectTimeStamp != 0) {
			calendarView.selectDate(new Date(selectTimeStamp * 1000));
		} else {
			calendarView.scrollToMonth(Calendar.getInstance().getTime());
		}
	}

}
