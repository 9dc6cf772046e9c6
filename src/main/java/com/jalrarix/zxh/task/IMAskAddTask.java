/*
 * Calls the app API's askNumAdd for the given dp_id on the background thread, then toasts the
 * server's message on the UI side whenever the returned result is not 1.
 */
package com.jalrarix.zxh.task;

import android.content.Context;

import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;

public class IMAskAddTask extends ZXHCommonAsyncTask<CommonResultInfo> {

	private static final String TAG = IMAskAddTask.class.getSimpleName();
	private String dp_id;

	public IMAskAddTask(Context context, String dp_id) {
		super(context);
		this.dp_id = dp_id;
	}

	@Override
	public void onAfterDoInBackgroup(CommonResultInfo result) {
		// Success, result 1, stays silent; only other results reach the user.
		if (result.getResult() != 1) {
			ActivityUtil.showToast(context, result.getMsg());
		}
	}

	@Override
	public CommonResultInfo onDoInBackgroup()
			throws NetworkUnavailableException, HtppApiException,
			HttpParseException {
		return ZXHApplication.getInstance().getApi().askNumAdd(dp_id);
	}

}
