/*
 * Lets the user change the start and end dates of one construction stage and send the whole
 * schedule back to the server. The launching intent supplies the current dates as longs, the stage
 * name, a stage type number and a serialized ConstructionSiteSchedule. Each date row opens
 * CalendarActivity for a result, bounded by the other date, and onActivityResult stores the chosen
 * value in start or end. Confirming runs ScheduleAdjustTask, which puts both dates into the stage
 * picked by type and posts the schedule as JSON. On success it returns the new dates to the caller
 * with RESULT_OK.
 */
package com.jalrarix.zxh.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.ConstructionSiteSchedule;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.StageBean;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.util.DateUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.text.SimpleDateFormat;

public class ScheduleAdjustActivity extends BaseCommonActivity implements View.OnClickListener {

    private static final String TAG = "ScheduleAdjustActivity";
    private View schedule_adjust_start_layout;
    private View schedule_adjust_end_layout;
    private TextView schedule_adjust_start;
    private TextView schedule_adjust_end;
    private Button schedule_adjust_confirm;
    private Topbar topbar;
    private TextView schedule_adjust_stage_name;
    /**
     * Dates are long values in which 0 means no date. They reach DateUtil as decimal strings.
     */
    private long start;
    private long end;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Each request code is also sent to CalendarActivity as its "type" extra.
     */
    private static final int REQUESTCODE_START = 1;
    private static final int REQUESTCODE_END = 2;
    /**
     * Defaults to -1 when the extra is missing. wrapRequestData has no case for that value, so the
     * schedule would be sent with no stage changed.
     */
    private int type;
    private String stage;
    private ConstructionSiteSchedule schedule;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.schedule_adjust_layout);
        start = getIntent().getLongExtra("start", 0);
        end = getIntent().getLongExtra("end", 0);
        type = getIntent().getIntExtra("type", -1);
        stage = getIntent().getStringExtra("stage");
        // wrapRequestData overwrites one stage object in this schedule and then serializes the
        // whole object.
        schedule = (ConstructionSiteSchedule) getIntent().getSerializableExtra("schedule");
    }

    @Override
    protected void initView() {

        topbar = (Topbar) findViewById(R.id.schedule_adjust_topbar);
        topbar.setTitle("调整日程");
        schedule_adjust_start_layout = findViewById(R.id.schedule_adjust_start_layout);
        schedule_adjust_end_layout = findViewById(R.id.schedule_adjust_end_layout);
        schedule_adjust_start = (TextView) findViewById(R.id.schedule_adjust_start);
        schedule_adjust_end = (TextView) findViewById(R.id.schedule_adjust_end);
        schedule_adjust_confirm = (Button) findViewById(R.id.schedule_adjust_confirm);

        schedule_adjust_stage_name = (TextView) findViewById(R.id.schedule_adjust_stage_name);

    }

    @Override
    protected void initData() {
        // A zero date leaves its label as the layout provides it.
        if (start != 0) {
            // start + "" turns the long into digits, so 1500000000000 is passed as
            // "1500000000000".
            schedule_adjust_start.setText(DateUtil.getDateString(start + ""));
        }
        if (end != 0) {
            schedule_adjust_end.setText(DateUtil.getDateString(end + ""));
        }
        schedule_adjust_start_layout.setOnClickListener(this);
        schedule_adjust_end_layout.setOnClickListener(this);
        schedule_adjust_confirm.setOnClickListener(this);
        schedule_adjust_stage_name.setText(stage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_adjust_start_layout:
                Intent intent = new Intent(this, CalendarActivity.class);
                // The start picker gets the current start as its preselected value and end as
                // "max_data". The end picker below gets start as "min_data" instead.
                intent.putExtra("choose_data", start);
                intent.putExtra("max_data", end);
                intent.putExtra("type", REQUESTCODE_START);
                startActivityForResult(intent, REQUESTCODE_START);
                break;
            case R.id.schedule_adjust_end_layout:
                Intent intent2 = new Intent(this, CalendarActivity.class);
                intent2.putExtra("min_data", start);
                intent2.putExtra("choose_data", end);
                intent2.putExtra("type", REQUESTCODE_END);
                startActivityForResult(intent2, REQUESTCODE_END);
                break;
            case R.id.schedule_adjust_confirm:
                // The server is contacted only here. Picking dates in the calendar changes only
                // the local fields.
                new ScheduleAdjustTask(this, new DealResultListener<String>() {
                    @Override
                    public void dealResult(String s) {
                        // The launching intent is reused as the result, with its start and end
                        // extras overwritten. The caller therefore reads the new values under the
                        // same keys it sent.
                        getIntent().putExtra("start", start);
                        getIntent().putExtra("end", end);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    }
                }, new String()).execute();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick keeps the current value and label.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_START:
                    // A missing extra yields 0. That value is stored but not shown, because the
                    // label is only rewritten for non-zero values.
                    start = data.getLongExtra("choose_data", 0);
                    if (start != 0) {
                        schedule_adjust_start.setText(DateUtil.getDateString(start + ""));
                    }
                    break;
                case REQUESTCODE_END:
                    end = data.getLongExtra("choose_data", 0);
                    if (end != 0) {
                        schedule_adjust_end.setText(DateUtil.getDateString(end + ""));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class ScheduleAdjustTask extends HasHeadAsyncTask<String> {

        public ScheduleAdjustTask(Context context, DealResultListener<String> dealResultListener, String instance) {
            super(context, R.string.loading, dealResultListener, instance);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
                HttpParseException {
            // wrapRequestData runs on the background path and reads start, end and type at that
            // moment.
            return ZXHApplication.getInstance().getApi().scheduleAdjust(wrapRequestData());
        }
    }

    /**
     * Builds the request body. It wraps start and end in a new StageBean, assigns that bean to one
     * stage of the shared schedule, then serializes the whole schedule. Because schedule itself is
     * modified, a second confirm starts from the already changed object.
     */
    private String wrapRequestData() {
        StageBean sb = new StageBean();
        sb.setStarttime(start);
        sb.setEndtime(end);

        // type selects which construction stage receives the new dates
        switch (type) {
            // For example, type 3 stores sb through setStage_nwg and leaves the other six stages
            // as they were received.
            case 1:
                schedule.setStage_kgdj(sb);
                break;
            case 2:
                schedule.setStage_sdgz(sb);
                break;
            case 3:
                schedule.setStage_nwg(sb);
                break;
            case 4:
                schedule.setStage_mg(sb);
                break;
            case 5:
                schedule.setStage_yq(sb);
                break;
            case 6:
                schedule.setStage_az(sb);
                break;
            case 7:
                schedule.setStage_ys(sb);
                break;
        }
        // The whole schedule goes into the body, not only the stage that changed.
        JSONObject js = new JSONObject(schedule);
        return js.toString();
    }
}
