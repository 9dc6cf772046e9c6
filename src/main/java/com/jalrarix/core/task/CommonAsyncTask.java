package com.jalrarix.core.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jalrarix.core.bean.common.CommonTaskInfo;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;

/**
 * Background task: onDoInBackgroup runs off the main thread, its result goes to
 * onAfterDoInBackgroup; a network, http or parse failure goes to its own hook instead.
 * A positive loadingresid shows a loading dialog while it runs.
 */
public abstract class CommonAsyncTask<V> extends AsyncTask<Object, Object, Object> {
	protected Context context;
	protected int loadingresid;
	private Dialog loadingDialog;

	public CommonAsyncTask(Context context) {
		this.context = context;
	}

	public CommonAsyncTask(Context context, int loadingresid) {
		this.context = context;
		this.loadingresid = loadingresid;
	}

	/** Dialog to show instead of the default one. */
	public void setLoadingDialog(Dialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	@Override
	protected void onPreExecute() {
		// decided here: subclasses may set loadingresid after the constructor
		if (loadingresid > 0) {
			if (loadingDialog == null) {
				ProgressDialog dialog = new ProgressDialog(context);
				dialog.setMessage(context.getString(loadingresid));
				dialog.setCancelable(true);
				loadingDialog = dialog;
			}
			loadingDialog.show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		CommonTaskInfo<V> info = new CommonTaskInfo<V>();
		try {
			info.setData(onDoInBackgroup());
		} catch (NetworkUnavailableException e) {
			CorePreferences.ERROR(e);
			info.setResult(1);
		} catch (HtppApiException e) {
			CorePreferences.ERROR(e);
			info.setResult(2);
		} catch (HttpParseException e) {
			CorePreferences.ERROR(e);
			info.setResult(3);
		}
		return info;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		CommonTaskInfo<V> info = (CommonTaskInfo<V>) result;
		switch (info.getResult()) {
		case 1:
			onNetworkUnavailable();
			break;
		case 2:
			onHttpRequestError();
			break;
		case 3:
			onParseError();
			break;
		default:
			onAfterDoInBackgroup(info.getData());
		}
	}

	public abstract V onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
			HttpParseException;

	public abstract void onAfterDoInBackgroup(V v);

	protected void onNetworkUnavailable() {
		ActivityUtil.showToast(context, R.string.text_network_unavailable);
	}

	protected void onHttpRequestError() {
		ActivityUtil.showToast(context, R.string.text_http_request_error);
	}

	protected void onParseError() {
		ActivityUtil.showToast(context, R.string.text_http_parse_error);
	}
}
