package com.jalrarix.core.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrarix.core.application.BaseApplication;
import com.jalrarix.core.bean.VersionInfo;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.FileUtil;
import com.jalrarix.zxh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the server for a newer build; offers to download it and then to install it.
 * With auto set (start-up check) it stays silent unless there is an update.
 */
public class UpgradeTask extends CommonAsyncTask<VersionInfo> {
	private final boolean auto;

	public UpgradeTask(Context context, boolean auto) {
		super(context, auto ? 0 : R.string.version_infoing);
		this.auto = auto;
	}

	@Override
	public VersionInfo onDoInBackgroup() {
		Context app = context.getApplicationContext();
		if (!(app instanceof BaseApplication)) {
			return null;
		}
		return ((BaseApplication<?>) app).getApi().getAppNewVersion();
	}

	@Override
	public void onAfterDoInBackgroup(VersionInfo info) {
		if (info == null) {
			if (!auto) {
				ActivityUtil.showToast(context, R.string.version_network_disconnection);
			}
		} else if (info.getVersionCode() > currentVersionCode() && !TextUtils.isEmpty(info.getUrl())) {
			offerUpdate(info);
		} else if (!auto) {
			ActivityUtil.showToast(context, R.string.version_current_is_newset);
		}
	}

	private int currentVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	private void offerUpdate(final VersionInfo info) {
		String msg = context.getString(R.string.version_update_newver, info.getVersionName());
		if (!TextUtils.isEmpty(info.getDesc())) {
			msg += "\n" + info.getDesc();
		}
		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(R.string.version_update_title)
				.setMessage(msg).setCancelable(info.getForce() != 1)
				.setPositiveButton(R.string.version_update_immediately, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmNetwork(info.getUrl());
					}
				});
		if (info.getForce() != 1) {
			b.setNegativeButton(R.string.version_cancel, null);
		}
		b.show();
	}

	// off wifi the user confirms the download first
	private void confirmNetwork(final String url) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
		if (net != null && net.getType() == ConnectivityManager.TYPE_WIFI) {
			download(url);
			return;
		}
		new AlertDialog.Builder(context).setTitle(R.string.confirm_wifinet_title)
				.setMessage(R.string.confirm_wifinet_msg)
				.setPositiveButton(R.string.confirm_download_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(url);
					}
				}).setNegativeButton(R.string.confirm_download_button_cancel, null).show();
	}

	private void download(final String url) {
		if (!FileUtil.isSDCARDMounted()) {
			ActivityUtil.showToast(context, R.string.sdcard_error);
			return;
		}
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(context.getString(R.string.apk_downloading));
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setCancelable(false);
		progress.show();
		new AsyncTask<Object, Integer, File>() {
			@Override
			protected File doInBackground(Object... params) {
				File apk = new File(CorePreferences.getAppTmpSDPath(), context.getPackageName() + ".apk");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = null;
					OutputStream out = null;
					try {
						if (conn.getResponseCode() != 200) {
							return null;
						}
						int total = conn.getContentLength();
						in = conn.getInputStream();
						out = new FileOutputStream(apk);
						byte[] buf = new byte[8192];
						int n, done = 0;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
							done += n;
							if (total > 0) {
								publishProgress((int) ((long) done * 100 / total));
							}
						}
					} finally {
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
						conn.disconnect();
					}
					return apk;
				} catch (Exception e) {
					CorePreferences.ERROR(e);
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				progress.setProgress(values[0]);
			}

			@Override
			protected void onPostExecute(File apk) {
				progress.dismiss();
				if (apk == null) {
					ActivityUtil.showToast(context, R.string.download_error);
				} else {
					confirmInstall(apk);
				}
			}
		}.execute();
	}

	private void confirmInstall(final File apk) {
		new AlertDialog.Builder(context).setTitle(R.string.confirm_install_title)
				.setMessage(R.string.apk_confirm_install_msg)
				.setPositiveButton(R.string.confirm_install, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton(R.string.confirm_download_button_cancel, null).show();
	}
}
