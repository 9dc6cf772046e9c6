/*
 * Runs a single background call that produces one V. onPreExecute shows a cancelable loading
 * dialog when loadingresid is above 0. doInBackground runs onDoInBackgroup and tags the outcome 0
 * for success, or 1, 2 or 3 for no network, API error and parse error. onPostExecute dismisses the
 * dialog, returns early if the Activity is finishing, and then calls onAfterDoInBackgroup with the
 * data or the matching error hook. Each default error hook shows a toast and then calls failError,
 * an empty shared failure hook.
 */
package com.jalrarix.zxh.task.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.jalrarix.core.application.BaseApplication;
import com.jalrarix.core.bean.common.CommonTaskInfo;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.dialog.LoadingDialog;

/**
 * 异步任务父类
 */
public abstract class ZXHCommonAsyncTask<V> extends
        AsyncTask<Object, Object, Object> {
    protected Context context;
    protected int loadingresid;
    protected LoadingDialog loadingDialog;
    protected BaseApplication mApplication;

    public ZXHCommonAsyncTask(Context context) {
        this.context = context;
        try {
            // An Activity context yields its application. If either cast fails, the context itself
            // is cast to BaseApplication, which throws unless it is one.
            this.mApplication = (BaseApplication) ((Activity) context)
                    .getApplication();
        } catch (ClassCastException e) {
            this.mApplication = (BaseApplication) context;
        }
    }

    public ZXHCommonAsyncTask(Context context, int resid) {
        this.context = context;
        this.loadingresid = resid;
        try {
            this.mApplication = (BaseApplication) ((Activity) context)
                    .getApplication();
        } catch (ClassCastException e) {
            this.mApplication = (BaseApplication) context;
        }
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.style.dialog,
                    this.loadingresid);
            loadingDialog.setCancelable(true);
            // Attached once, when the dialog is created, so cancelling the dialog calls
            // onDialogCancel. The empty default leaves the task running.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ZXHCommonAsyncTask.this.onDialogCancel();
                }
            });
        }
        return loadingDialog;
    }

    /**
     * A dialog set here lacks the cancel listener that getLoadingDialog attaches, and
     * getLoadingDialog returns it as is.
     */
    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public int getLoadingresid() {
        return loadingresid;
    }

    /**
     * The value is read when the dialog is first built and again by the show and dismiss checks.
     */
    public void setLoadingresid(int loadingresid) {
        this.loadingresid = loadingresid;
    }

    @Override
    protected void onPreExecute() {
        if (loadingresid > 0 && getLoadingDialog() != null) {
            this.getLoadingDialog().show();
        }

    }

    @Override
    protected CommonTaskInfo<V> doInBackground(Object... params) {
        CommonTaskInfo<V> commonTaskInfo = new CommonTaskInfo<V>();
        // Starts as success (0) and each catch overwrites it. On failure v stays null. Exceptions
        // other than the three declared ones are not caught here.
        commonTaskInfo.setResult(0);
        V v = null;
        try {
            v = onDoInBackgroup();
        } catch (NetworkUnavailableException e) {
            CorePreferences.ERROR(e);
            commonTaskInfo.setResult(1);
        } catch (HtppApiException e) {
            CorePreferences.ERROR(e);
            commonTaskInfo.setResult(2);
        } catch (HttpParseException e) {
            CorePreferences.ERROR(e);
            commonTaskInfo.setResult(3);
        }
        commonTaskInfo.setData(v);
        return commonTaskInfo;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The dialog is dismissed before the finishing check, so it closes even when no result
        // callback runs.
        if (loadingresid > 0) {
            this.getLoadingDialog().dismiss();
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        CommonTaskInfo<V> commonTaskInfo = (CommonTaskInfo<V>) result;
        if (commonTaskInfo.getResult() == 1) {
            this.onNetworkUnavailable();

        } else if (commonTaskInfo.getResult() == 2) {
            this.onHttpRequestError();
        } else if (commonTaskInfo.getResult() == 3) {
            this.onParseError();

        } else {
            // Success includes a null V when onDoInBackgroup returned null; it reaches
            // onAfterDoInBackgroup unfiltered.
            V v = commonTaskInfo.getData();
            this.onAfterDoInBackgroup(v);
        }
    }

    public abstract void onAfterDoInBackgroup(V v);

    protected void onDialogCancel() {

    }

    protected void onNetworkUnavailable() {
        ActivityUtil.showToast(context, R.string.text_network_unavailable);
        // failError runs after the toast. Overriding failError keeps the toast, while overriding
        // this hook drops both unless the override calls super.
        failError();
    }

    protected void onHttpRequestError() {
        ActivityUtil.showToast(context, R.string.text_http_request_error);
        failError();
    }

    protected void onParseError() {
        ActivityUtil.showToast(context, R.string.text_http_parse_error);
        failError();
    }

    public void failError() {
    }

    /**
     * Runs on the background thread; its return value becomes the data that onAfterDoInBackgroup
     * receives on success.
     */
    public abstract V onDoInBackgroup() throws NetworkUnavailableException,
            HtppApiException, HttpParseException;

}
