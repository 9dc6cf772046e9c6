/*
 * Supervisor list screen that fills FindExpertActivity's hooks: it picks the R.raw.sort2 resource,
 * titles the bar "找监理", loads pages through getExpertList and supplies the sort tabs.
 */
package com.jalrarix.zxh.ui.expert;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HasHeadResult;

import java.util.LinkedHashMap;

public class SupervisorListActivity extends FindExpertActivity {
	private static final String TAG = "SupervisorListActivity";
	@Override
	protected int initRawResource() {
		return R.raw.sort2;
	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
		tvTitle.setText("找监理");
	}

	@Override
	protected HasHeadResult initDoInBackgroup(RefreshInfo mRefreshInfo,
			String typeValue, String sort) throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		// Hands the base class's refresh state, the chosen type and sort values, and the inherited
		// util field to the shared expert-list call, the same call WorkLeaderListActivity makes.
		return ZXHApplication.getInstance().getApi().getExpertList(
				mRefreshInfo, typeValue, sort, util);
	}

	@Override
	protected LinkedHashMap<String, String> inittTabs() {
		// LinkedHashMap keeps insertion order, so the tabs come out as consult, attention,
		// experience, each mapping a label to a string key.
		LinkedHashMap<String, String> tabs = new LinkedHashMap<String, String>();
		tabs.put("咨询量", "consult");
		tabs.put("人气", "attention");
		tabs.put("工作年限", "experience");
		return tabs;
	}
}
