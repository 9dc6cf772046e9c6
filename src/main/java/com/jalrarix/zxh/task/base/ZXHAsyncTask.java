/*
 * Hands a finished result to an optional DealResultListener, and shows a load-error toast instead
 * when the result is null. Each constructor runs initLoadDialog after super, and initLoadDialog
 * sets loadingresid to 0 when the context is an Activity that is already finishing. The listener
 * constructors chain through the plain ones, so the listener is assigned after that check.
 */
package com.jalrarix.zxh.task.base;

import android.app.Activity;
import android.content.Context;

import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.dialog.LoadingDialog;

public abstract class ZXHAsyncTask<V> extends CommonAsyncTask<V> {
    /**
     * Receives only non-null results, typed as Object, so implementers cast back to V themselves.
     */
    public interface DealResultListener{
        public void dealResult(Object result);
    }

    private LoadingDialog dialog;
    protected DealResultListener listener;
	public ZXHAsyncTask(Context context, int loadingresid) {
        super(context);
        this.loadingresid = loadingresid;
        initLoadDialog(loadingresid);
	}
    public ZXHAsyncTask(Context context) {
        super(context);
        initLoadDialog(loadingresid);
    }
    public ZXHAsyncTask(Context context, int loadingresid, DealResultListener listener) {
        this(context,loadingresid);
        this.listener=listener;
    }
    public ZXHAsyncTask(Context context,  DealResultListener listener) {
        this(context);
        this.listener=listener;
    }

	@Override
	public void onAfterDoInBackgroup(V result) {
        // A null result skips the listener entirely, even when one is set.
        if (null != result) {
            if(listener!=null)
                listener.dealResult(result);
        } else {
            ActivityUtil.showToast(context, R.string.msg_load_error);
        }
	}

    // No loading dialog for an activity that is already finishing
    private void initLoadDialog( int resid) {
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                loadingresid=0;
            }
        }
    }

}
