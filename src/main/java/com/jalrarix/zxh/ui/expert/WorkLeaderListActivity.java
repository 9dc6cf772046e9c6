/*
 * Work-leader list screen on FindExpertActivity's hooks: it uses R.raw.sort, titles the bar "找工长",
 * loads pages through the same getExpertList call as SupervisorListActivity, and defines four sort
 * tabs.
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

public class WorkLeaderListActivity extends FindExpertActivity {

	private static final String TAG = "WorkLeaderListActivity";
	
	@Override
	protected int initRawResource() {
		return R.raw.sort;
	}
	
	@Override
	protected void initTopBar() {
		super.initTopBar();
		tvTitle.setText("找工长");
	}
	
	@Override
	protected HasHeadResult initDoInBackgroup(RefreshInfo mRefreshInfo,
			String typeValue, String sort) throws HtppApiException,
			NetworkUnavailableException, HttpParseException {
		return ZXHApplication.getInstance().getApi().getExpertList(mRefreshInfo, typeValue, sort, util);
	}

	@Override
	protected LinkedHashMap<String, String> inittTabs() {
		// Insertion order is kept, so the tabs come out as consult, attention, works, experience;
		// compared with the supervisor list this adds the "works" entry.
		LinkedHashMap<String, String> tabs = new LinkedHashMap<String, String>();
		tabs.put("咨询量", "consult");
		tabs.put("人气", "attention");
		tabs.put("设计作品", "works");
		tabs.put("工作年限", "experience");
		return tabs;
	}

	
}
