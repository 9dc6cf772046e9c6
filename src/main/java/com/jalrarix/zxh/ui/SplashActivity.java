/*
 * Shows the splash layout for two seconds and then sets the city. It runs first-run setup, starts
 * device registration and a personal details refresh, and opens either the user guide or the home
 * screen before finishing. First-run setup and the guide depend on two separate flags: the
 * application's isFirst and the shared preference Constant.IS_NOT_FIRST.
 */
package com.jalrarix.zxh.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.apn.PushServiceUtil;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.CityInfo;
import com.jalrarix.zxh.task.GetPersonalDetailsInfoTask;

public class SplashActivity extends BaseCommonActivity {
	private ZXHApplication decorationApp;
	private Handler splashHandler;

	@Override
	protected void onResume() {
		super.onResume();
		// Push lifecycle calls are forwarded to JPush in step with the activity.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed start, so startSplash cannot run after the activity is
		// destroyed, for example when back is pressed within the two seconds.
		if (splashHandler != null) {
			splashHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.splash);
		// mApplication comes from BaseCommonActivity. The cast requires the app to run as a
		// ZXHApplication.
		decorationApp = (ZXHApplication) mApplication;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		// 显示2秒
		splashHandler = new Handler();
		splashHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startSplash();
			}
		}, 2000);
	}

	/**
	 * 处理欢迎界面
	 */
	private void startSplash() {
		decorationApp.setCity("芜湖");
		doSomething();
	}

	/**
	 * 要处理的事
	 */
	private void doSomething() {
		// Runs only on the first launch: it marks that launch done, turns push on and stores a
		// default city record.
		if (decorationApp.isFirst()) {
			// 首次运行
			decorationApp.setFirst();
			decorationApp.enablePushNotification(true);

			CityInfo city = new CityInfo();
			city.setC_name("芜湖市");
			city.setC_key("wh");
			city.setC_id("" + 11);
			decorationApp.setCityInfo(city);
		}

		// 更新设备信息
		registerDeviceInfo();
		// 更新个人详细信息
		new GetPersonalDetailsInfoTask(thisInstance).execute();
		// 如果第一次使用则，显示引导页，否则显示首页
		if (ZXHApplication.getInstance().getSharedPrefsUtil()
				.getBoolean(Constant.IS_NOT_FIRST, true)) {
			// A stored true, or no stored value, means the guide has not been shown yet. false is
			// written after the guide starts, so later launches go to the home screen.
			Intent guideIntent = new Intent(SplashActivity.this,
					UserGuideActivity.class);
			startActivity(guideIntent);
			ZXHApplication.getInstance().getSharedPrefsUtil()
					.putBoolean(Constant.IS_NOT_FIRST, false);
			finish();
		} else {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
		}
	}

	// 开启消息推送
	private void startPushService() {
		PushServiceUtil pservice = new PushServiceUtil();
		decorationApp.removePullServiceManager();
		pservice.startPNService(this, (ZXHApplication) mApplication,
				1, null, null);
	}

	private void registerDeviceInfo() {
		// Skipped once an earlier launch has stored success, which happens only when the result is
		// 1. Any declared exception gives null, so the flag stays false and registration is tried
		// again on the next launch.
		if (!decorationApp.getDeviceInfo()) {
			new AsyncTask<Object, Object, CommonResultInfo>() {

				@Override
				protected CommonResultInfo doInBackground(Object... params) {
					CommonResultInfo info = null;
					try {
						info = decorationApp.getApi()
								.sendDeviceInfo();
					} catch (HtppApiException | NetworkUnavailableException
							| HttpParseException e) {
						info = null;
					}
					return info;
				}

				@Override
				protected void onPostExecute(CommonResultInfo result) {
					super.onPostExecute(result);
					if (result != null && result.getResult() == 1) {
						decorationApp.setDeviceInfo(true);
					}
				}
			}.execute();
		}
	}

}
