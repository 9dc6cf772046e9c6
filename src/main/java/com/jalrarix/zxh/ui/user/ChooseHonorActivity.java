/*
 * Lists the user's honor names loaded from the API, deletes one after a long press and a
 * confirmation, and opens AddHonorActivity from the top bar. Any RESULT_OK coming back reloads the
 * whole list. finish is overridden so every exit, back press included, returns RESULT_OK with the
 * adapter's current list under INTENT_HONORS_BACK, letting the caller see both additions and
 * deletions.
 */
package com.jalrarix.zxh.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.HonorName;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;
import com.jalrarix.zxh.task.hashead.HasHeadListWithoutListviewAsyncTask;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ChooseHonorActivity extends BaseCommonActivity {
	/**
	 * Result extra key that holds the honor list handed back by finish.
	 */
	public static final String INTENT_HONORS_BACK = "intent_honors";
	private ListView honor_lv;
	private HonorAdapter adapter;
	private Topbar topbar;
	private ZXHApplication app;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_choose_honor);
		app = (ZXHApplication) mApplication;
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setTitle("我的荣誉");
		topbar.setRightButton("添加");
		topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request code 1 is not checked on return; any RESULT_OK triggers a reload.
				startActivityForResult(new Intent(thisInstance,
						AddHonorActivity.class), 1);
			}
		});
		honor_lv = (ListView) findViewById(R.id.honor_lv);
		adapter = new HonorAdapter();
		honor_lv.setAdapter(adapter);
		honor_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				CustomDialogUtil.showCustomerDialog(thisInstance,
						R.string.dialog_tip, R.string.dialog_tip_delete_honor,
						R.string.text_apply_delete, R.string.dialog_button_cancel,
						new ConfirmDialogListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								dialog.dismiss();
								// The item is fetched by position when the dialog is confirmed,
								// not when the long press happens.
								HonorName honorName = (HonorName) adapter
										.getItem(position);
								new DeleteHonorTask(honorName).execute();
							}

							@Override
							public void onNegative(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
				// Returning false reports the long press as not consumed.
				return false;
			}
		});

	}

	class GetHonorListTask extends
			HasHeadListWithoutListviewAsyncTask<HonorName> {
		public GetHonorListTask(HasHeadListWithoutListviewAsyncTask.DealListResultListener<HonorName> listener) {
			super(thisInstance, R.string.text_loading, new HonorName(), listener);
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult r = null;
			try {
				r = app.getApi()
						.getHonorList();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Returns null when the encoding step throws, leaving the list result to the base
			// task.
			return r;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores requestCode, so a RESULT_OK from any started activity refreshes the list.
		if (resultCode == RESULT_OK) { // 添加荣誉成功
			initData();
		}
	}

	class HonorAdapter extends BaseListAdapter<HonorName> {

		public HonorAdapter() {
			super(thisInstance);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tv = new TextView(thisInstance);
			// Every row is a new TextView with the spacing dimension as padding on all sides and
			// 16sp title-colored text.
			int padding = getResources().getDimensionPixelOffset(R.dimen.spacing);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextColor(getResources().getColor(R.color.title_color));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setText(((HonorName) list.get(position)).getH_name() + "");
			return tv;
		}

	}

	@Override
	protected void initData() {
		new GetHonorListTask(new HasHeadListWithoutListviewAsyncTask.DealListResultListener<HonorName>() {

			@Override
			public void dealResult(List<HonorName> result) {
				// A null or empty result leaves the adapter unchanged and only registers the empty
				// view, which the ListView shows while the adapter has no items.
				if (result != null && result.size() > 0) {
					adapter.clear();
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				} else {
					honor_lv.setEmptyView(findViewById(R.id.empty));
				}
			}
		}).execute();
	}

	class DeleteHonorTask extends ZXHCommonAsyncTask<HasHeadResult> {
		private HonorName honorName;

		public DeleteHonorTask(HonorName honorName) {
			super(thisInstance, R.string.dialog_submiting);
			this.honorName = honorName;
		}

		@Override
		public void onAfterDoInBackgroup(HasHeadResult r) {
			if (r != null) {
				ActivityUtil.showToast(thisInstance, r.getMsg());
				if (r.getResult() == 1) {
					// Removes the same object instance that was taken from the adapter, so it is
					// removed from the local list only after the server returns 1.
					adapter.getList().remove(honorName);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult r = null;
			try {
				r = app.getApi()
						.deleteHonor(honorName.getH_id());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return r;
		}
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// The adapter's list is cast to Serializable so it can be carried in the result intent.
		data.putExtra(INTENT_HONORS_BACK, (Serializable) adapter.getList());
		setResult(RESULT_OK, data);
		super.finish();
	}
}
