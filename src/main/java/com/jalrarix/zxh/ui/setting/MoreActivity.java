/*
 * Builds the settings screen, which shows cache size, version and push state and routes taps to
 * cache clearing, upgrade checks, feedback, about, help, app recommendations and logout. The
 * activity itself is the click listener for the rows and the top bar's help button, and onClick
 * dispatches on view id. calculateCacheSize computes the cache size off the main thread.
 * clearCache wipes caches on a worker thread and reports back through handler, which dismisses the
 * loading dialog and recalculates the size. initData must run before any click, since app and
 * dialog are assigned there.
 */
package com.jalrarix.zxh.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.core.task.UpgradeTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.FileUtil;
import com.jalrarix.core.view.Switch;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.apn.jpush.JpushUtils;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.task.dialog.LoadingDialog;
import com.jalrarix.zxh.ui.HelpActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.File;

public class MoreActivity extends BaseCommonActivity implements
		android.view.View.OnClickListener {
	private static final String TAG = "MoreActivity";
	private static final int MSG_CLEAR_CACHE_OK = 1;
	private View more_clear_cache_layout;
	private View more_version_layout;
	private View more_feedback_layout;
	private View more_recommond_layout;
	private Switch push_switch;
	private TextView more_clear_cache_count;
	private TextView more_version_txt;
	private Button unlogin_btn;
	private ZXHApplication app;
	private LoadingDialog dialog;
	/**
	 * Created with the activity, so it delivers on the thread that constructed it. The worker in
	 * clearCache posts MSG_CLEAR_CACHE_OK here, so the dialog and text views are touched from that
	 * thread rather than the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLEAR_CACHE_OK:
				dialog.dismiss();
				ActivityUtil.showToast(thisInstance, "清除成功");
				calculateCacheSize();
				break;
			}
		};
	};

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.more);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText("更多");
		more_clear_cache_layout = findViewById(R.id.more_clear_cache_layout);
		more_version_layout = findViewById(R.id.more_version_layout);
		more_feedback_layout = findViewById(R.id.more_feedback_layout);
		more_recommond_layout = findViewById(R.id.more_recommond_layout);
		push_switch = (Switch) findViewById(R.id.push_switch);
		more_clear_cache_count = (TextView) findViewById(R.id.more_clear_cache_count);
		more_version_txt = (TextView) findViewById(R.id.more_version_txt);
		unlogin_btn = (Button) findViewById(R.id.unlogin_btn);

		more_clear_cache_layout.setOnClickListener(this);
		more_version_layout.setOnClickListener(this);
		more_feedback_layout.setOnClickListener(this);
		more_recommond_layout.setOnClickListener(this);
		unlogin_btn.setOnClickListener(this);
		findViewById(R.id.more_about_us).setOnClickListener(this);
		((Topbar) findViewById(R.id.topbar)).setRightButton(Topbar.TOPBAR_BUTTON_HELP);
		((Topbar) findViewById(R.id.topbar)).setRightListener(this);

	}

	@Override
	protected void initData() {
		app = (ZXHApplication) mApplication;
		dialog = new LoadingDialog(this, R.style.dialog,
				R.string.dialog_deleting);
		push_switch.setChecked(app.isEnablePushNotification());
		push_switch
				.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

					// A toggle stores the new choice on the application and switches JPush
					// notifications to match, keeping the switch and the stored setting in step.
					@Override
					public void onCheckedChanged(Switch switchView,
							boolean isChecked) {
						push_switch.setChecked(isChecked);
						app.enablePushNotification(isChecked);
						JpushUtils.switchJPushPn(isChecked,mApplication);
					}
				});
		more_version_txt.setText("当前版本:" + app.getVersion());
		calculateCacheSize();
		// The logout button is hidden for guests and labelled for logged-in users. Its visibility
		// is decided only here.
		if (!app.isLogin()) {
			unlogin_btn.setVisibility(View.GONE);
		} else {
			unlogin_btn.setVisibility(View.VISIBLE);
			unlogin_btn.setText("退出登录");
		}
	}

	/**
	 * 计算缓存的大小
	 */
	private void calculateCacheSize() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				File f = new File(CorePreferences.getAppSDPath());
				double app_cachesize = FileUtil.getDirSize(f);
				double imagesize = ImageLoaderUtil.getInstance()
						.calculateCacheSize(thisInstance);
				// The app directory size and the image cache size are added as doubles and
				// truncated to a long before formatting, so 1023.6 plus 0.5 bytes becomes 1024.
				return FileUtil.convertFileSize((long) (app_cachesize + imagesize)) + "";
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A formatted zero arrives as "0 B" and is shown with the Chinese unit instead;
				// any other size is shown as formatted.
				if(!"0 B".equals(result)){
					more_clear_cache_count.setText(result.toString());
				}else{
					more_clear_cache_count.setText("0 字节");
				}
			}}.execute();
	}

	/**
	 * 清除缓存文件
	 */
	private void clearCache() {
		// The loading dialog stays up until the handler receives MSG_CLEAR_CACHE_OK, which is sent
		// after every cache below has been cleared.
		dialog.show();
		new Thread() {
			public void run() {
				app.cleanAllFile();
				/**
				 * 清除及时通讯的缓存数据
				 */
				app.clearImDiskCache();
				app.clearRootCache();
				app.getDiskCache().clear();
				/**
				 * 清除imageload框架缓存
				 */
				ImageLoaderUtil.getInstance().clearDiskCache();
				Message msg = Message.obtain();
				msg.what = MSG_CLEAR_CACHE_OK;
				handler.sendMessage(msg);
			};
		}.start();
	}

	public void onClick(View v) {
		// One intent is built per click, but only the feedback, recommendation and login branches
		// fill it in.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_clear_cache_layout:
			CustomDialogUtil.showCustomerDialog(this,
					R.string.confirm_exit_clear_cache_info,
					R.string.confirm_exit_clear_cache_info_1,
					R.string.confirm_exit_clear_cache_ok,
					R.string.dialog_button_cancel, new ConfirmDialogListener() {

						@Override
						public void onPositive(DialogInterface dialog) {
							clearCache();
							dialog.dismiss();
						}

						@Override
						public void onNegative(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
			break;
		case R.id.more_version_layout:
			new UpgradeTask(thisInstance, false).execute();
			break;
		case R.id.more_feedback_layout:
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.more_about_us:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		// right_button is the top bar's help button, which initView wires to this listener.
		case R.id.right_button:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.more_recommond_layout:
			intent.setClass(this, AppRecommendActivity.class);
			startActivity(intent);
			break;
		case R.id.unlogin_btn:
			// Logged-in users get a confirmation that clears the user, turns off auto login,
			// disconnects instant messaging and closes this screen. Otherwise LoginActivity opens
			// with request code 1.
			if (app.isLogin()) {
				CustomDialogUtil.showCustomerDialog(this, R.string.app_title,
						R.string.confirm_exit_info, R.string.dialog_button_exit,
						R.string.dialog_button_cancel,
						new ConfirmDialogListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								app.setUser(null);
								app.setAutoLogin(false);
								app.disconnectIM();
								dialog.dismiss();
								finish();
							}

							@Override
							public void onNegative(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the login launched from the logout button; a successful result
		// relabels that button for logging out.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 登录成功后显示退出登录
				unlogin_btn.setText("退出登录");
				break;
			}
		}
	}

}
