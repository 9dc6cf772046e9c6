/*
 * Shows and edits the schedule of one construction site, identified by the con_id intent extra, as
 * seven stage rows. initData starts GetSiteScheduleTask, and its result goes to dealResultData,
 * which stores it and fills each row with its times, request code and this activity as listener.
 * When a row reports through dealResult, ScheduleAdjustActivity is started for a result under that
 * row's code. onActivityResult writes the returned start and end into both the stored schedule and
 * the row. The schedule must have loaded before a row callback or a returned result touches the
 * result field.
 */
package com.jalrarix.zxh.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.ConstructionSiteSchedule;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.view.CustomScheduleItemView;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.HashMap;

public class MineScheduleManageActivity extends BaseCommonActivity implements
		View.OnClickListener, DealResultListener<HashMap<String, Object>> {
	private static final String TAG = "MineScheduleManageActivity";
	public ConstructionSiteSchedule result;
	/**
	 * Codes 1 to 7 identify the seven stages. Each code serves as the "type" extra and as the
	 * startActivityForResult request code, so onActivityResult can tell which stage came back.
	 */
	public static final int REQUESTCODE_KGDJ = 1;
	public static final int REQUESTCODE_SDGZ = 2;
	public static final int REQUESTCODE_NWG = 3;
	public static final int REQUESTCODE_MG = 4;
	public static final int REQUESTCODE_YQ = 5;
	public static final int REQUESTCODE_AZ = 6;
	public static final int REQUESTCODE_YS = 7;
	private Topbar mine_schedule_topbar;
	private CustomScheduleItemView mine_schedule_kgdj;
	private CustomScheduleItemView mine_schedule_sdgz;
	private CustomScheduleItemView mine_schedule_nwg;
	private CustomScheduleItemView mine_schedule_mg;
	private CustomScheduleItemView mine_schedule_yq;
	private CustomScheduleItemView mine_schedule_az;
	private CustomScheduleItemView mine_schedule_ys;
	private String con_id;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mine_schedule_manage_layout);
		// con_id is read here and used later by the background task started from initData.
		con_id = getIntent().getStringExtra("con_id");
	}

	@Override
	protected void initView() {
		mine_schedule_topbar = (Topbar) findViewById(R.id.mine_schedule_topbar);
		mine_schedule_topbar.setTitle("日程管理");
		mine_schedule_kgdj = (CustomScheduleItemView) findViewById(R.id.mine_schedule_kgdj);
		mine_schedule_sdgz = (CustomScheduleItemView) findViewById(R.id.mine_schedule_sdgz);
		mine_schedule_nwg = (CustomScheduleItemView) findViewById(R.id.mine_schedule_nwg);
		mine_schedule_mg = (CustomScheduleItemView) findViewById(R.id.mine_schedule_mg);
		mine_schedule_yq = (CustomScheduleItemView) findViewById(R.id.mine_schedule_yq);
		mine_schedule_az = (CustomScheduleItemView) findViewById(R.id.mine_schedule_az);
		mine_schedule_ys = (CustomScheduleItemView) findViewById(R.id.mine_schedule_ys);
	}

	/**
	 * Every stage gets the same three steps: show its start and end, set its request code, and
	 * register this activity, so a row's callback reaches dealResult carrying its own code.
	 */
	private void dealResultData(ConstructionSiteSchedule result) {
		// The whole schedule is kept because dealResult sends it to the adjust screen and
		// onActivityResult edits it.
		this.result = result;
		mine_schedule_kgdj.setTime(result.getStage_kgdj().getStarttime(),
				result.getStage_kgdj().getEndtime());
		mine_schedule_kgdj.setRequestCode(REQUESTCODE_KGDJ);
		mine_schedule_kgdj.setDealResultListener(this);
		mine_schedule_sdgz.setTime(result.getStage_sdgz().getStarttime(),
				result.getStage_sdgz().getEndtime());
		mine_schedule_sdgz.setRequestCode(REQUESTCODE_SDGZ);
		mine_schedule_sdgz.setDealResultListener(this);
		mine_schedule_nwg.setTime(result.getStage_nwg().getStarttime(),
				result.getStage_nwg().getEndtime());
		mine_schedule_nwg.setRequestCode(REQUESTCODE_NWG);
		mine_schedule_nwg.setDealResultListener(this);
		mine_schedule_mg.setTime(result.getStage_mg().getStarttime(),
				result.getStage_mg().getEndtime());
		mine_schedule_mg.setRequestCode(REQUESTCODE_MG);
		mine_schedule_mg.setDealResultListener(this);
		mine_schedule_yq.setTime(result.getStage_yq().getStarttime(),
				result.getStage_yq().getEndtime());
		mine_schedule_yq.setRequestCode(REQUESTCODE_YQ);
		mine_schedule_yq.setDealResultListener(this);
		mine_schedule_az.setTime(result.getStage_az().getStarttime(),
				result.getStage_az().getEndtime());
		mine_schedule_az.setRequestCode(REQUESTCODE_AZ);
		mine_schedule_az.setDealResultListener(this);
		mine_schedule_ys.setTime(result.getStage_ys().getStarttime(),
				result.getStage_ys().getEndtime());
		mine_schedule_ys.setRequestCode(REQUESTCODE_YS);
		mine_schedule_ys.setDealResultListener(this);
	}

	@Override
	protected void initData() {
		// The task is built with an empty ConstructionSiteSchedule as its instance, and the loaded
		// result is handed to dealResultData.
		GetSiteScheduleTask getSiteScheduleTask = new GetSiteScheduleTask(this,
				new DealResultListener<ConstructionSiteSchedule>() {
					@Override
					public void dealResult(ConstructionSiteSchedule result) {
						dealResultData(result);
					}
				}, new ConstructionSiteSchedule());
		getSiteScheduleTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are applied; a cancelled adjustment leaves the model and rows
		// unchanged. A missing "start" or "end" extra reads as 0. For example, request code 3
		// updates stage nwg in both the model and mine_schedule_nwg.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_KGDJ:
				// The model is updated first, and the row then reads its times back from the
				// model, so both always hold the same values.
				result.getStage_kgdj().setStarttime(
						data.getLongExtra("start", 0));
				result.getStage_kgdj().setEndtime(data.getLongExtra("end", 0));
				mine_schedule_kgdj.setStartTime(result.getStage_kgdj()
						.getStarttime());
				mine_schedule_kgdj.setEndTime(result.getStage_kgdj()
						.getEndtime());
				break;
			case REQUESTCODE_SDGZ:
				result.getStage_sdgz().setStarttime(
						data.getLongExtra("start", 0));
				result.getStage_sdgz().setEndtime(data.getLongExtra("end", 0));
				mine_schedule_sdgz.setStartTime(result.getStage_sdgz()
						.getStarttime());
				mine_schedule_sdgz.setEndTime(result.getStage_sdgz()
						.getEndtime());
				break;
			case REQUESTCODE_NWG:
				result.getStage_nwg().setStarttime(
						data.getLongExtra("start", 0));
				result.getStage_nwg().setEndtime(data.getLongExtra("end", 0));
				mine_schedule_nwg.setStartTime(result.getStage_nwg()
						.getStarttime());
				mine_schedule_nwg.setEndTime(result.getStage_nwg().getEndtime());
				break;
			case REQUESTCODE_MG:
				result.getStage_mg()
						.setStarttime(data.getLongExtra("start", 0));
				result.getStage_mg().setEndtime(data.getLongExtra("end", 0));
				mine_schedule_mg.setStartTime(result.getStage_mg()
						.getStarttime());
				mine_schedule_mg.setEndTime(result.getStage_mg().getEndtime());
				break;
			case REQUESTCODE_YQ:
				result.getStage_yq()
						.setStarttime(data.getLongExtra("start", 0));
				result.getStage_yq().setEndtime(data.getLongExtra("end", 0));
				mine_schedule_yq.setStartTime(result.getStage_yq()
						.getStarttime());
				mine_schedule_yq.setEndTime(result.getStage_yq().getEndtime());
				break;
			case REQUESTCODE_AZ:
				result.getStage_az()
						.setStarttime(data.getLongExtra("start", 0));
				result.getStage_az().setEndtime(data.getLongExtra("end", 0));
				mine_schedule_az.setStartTime(result.getStage_az()
						.getStarttime());
				mine_schedule_az.setEndTime(result.getStage_az().getEndtime());
				break;
			case REQUESTCODE_YS:
				result.getStage_ys()
						.setStarttime(data.getLongExtra("start", 0));
				result.getStage_ys().setEndtime(data.getLongExtra("end", 0));
				mine_schedule_ys.setStartTime(result.getStage_ys()
						.getStarttime());
				mine_schedule_ys.setEndTime(result.getStage_ys().getEndtime());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, ScheduleAdjustActivity.class);
		switch (v.getId()) {
		case R.id.mine_schedule_kgdj:
			intent.putExtra("type", REQUESTCODE_KGDJ);
			intent.putExtra("start", mine_schedule_kgdj.getStartTime());
			intent.putExtra("end", mine_schedule_kgdj.getEndTime());
			break;
		case R.id.mine_schedule_sdgz:
			intent.putExtra("type", REQUESTCODE_SDGZ);
			intent.putExtra("start", mine_schedule_sdgz.getStartTime());
			intent.putExtra("end", mine_schedule_sdgz.getEndTime());
			break;
		case R.id.mine_schedule_nwg:
			intent.putExtra("type", REQUESTCODE_NWG);
			intent.putExtra("start", mine_schedule_nwg.getStartTime());
			intent.putExtra("end", mine_schedule_nwg.getEndTime());
			break;
		case R.id.mine_schedule_mg:
			intent.putExtra("type", REQUESTCODE_MG);
			intent.putExtra("start", mine_schedule_mg.getStartTime());
			intent.putExtra("end", mine_schedule_mg.getEndTime());
			break;
		case R.id.mine_schedule_yq:
			intent.putExtra("type", REQUESTCODE_YQ);
			intent.putExtra("start", mine_schedule_yq.getStartTime());
			intent.putExtra("end", mine_schedule_yq.getEndTime());
			break;
		case R.id.mine_schedule_az:
			intent.putExtra("type", REQUESTCODE_AZ);
			intent.putExtra("start", mine_schedule_az.getStartTime());
			intent.putExtra("end", mine_schedule_az.getEndTime());
			break;
		case R.id.mine_schedule_ys:
			intent.putExtra("type", REQUESTCODE_YS);
			intent.putExtra("start", mine_schedule_ys.getStartTime());
			intent.putExtra("end", mine_schedule_ys.getEndTime());
			break;
		}
	}

	@Override
	public void dealResult(HashMap<String, Object> result) {
		Intent intent = new Intent(this, ScheduleAdjustActivity.class);
		intent.putExtra("start", (Long) result.get("start"));
		intent.putExtra("end", (Long) result.get("end"));
		intent.putExtra("schedule", this.result);
		intent.putExtra("type", (Integer) result.get("requestCode"));
		intent.putExtra("stage", (String) result.get("stage"));
		// "min" is always the start time of the kgdj row, whichever stage is being adjusted.
		intent.putExtra("min", mine_schedule_kgdj.getStartTime());
		// The request code is unboxed here, so a missing "requestCode" entry throws instead of
		// starting the screen.
		startActivityForResult(intent, (Integer) result.get("requestCode"));
	}

	class GetSiteScheduleTask extends
			HasHeadAsyncTask<ConstructionSiteSchedule> {
		public GetSiteScheduleTask(Context context,
				DealResultListener<ConstructionSiteSchedule> listener,
				ConstructionSiteSchedule instance) {
			super(context, R.string.loading, listener, instance);
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// Fetches the schedule for the con_id taken from the launching intent.
			return ZXHApplication.getInstance().getApi()
					.getSiteSchedule(con_id);
		}
	}
}
