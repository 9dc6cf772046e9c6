/*
 * Loads advertisements. It supplies only the request; the instance and listener go to the list
 * base class unchanged.
 */
package com.jalrarix.zxh.task;

import android.app.Activity;
import android.content.Context;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.Advertise;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListWithoutListviewAsyncTask;

public class GetADTask extends HasHeadListWithoutListviewAsyncTask<Advertise>  {

	private final static String TAG = "GetADTask";
	private ZXHApplication app;

	public GetADTask(Context context, Advertise instance ,HasHeadListWithoutListviewAsyncTask.DealListResultListener<Advertise> listener) {
		super(context, instance, listener);
		// The context must be an Activity, because the application is reached through
		// getApplication.
		app = (ZXHApplication) ((Activity) context).getApplication();
	
	}

	@Override
	public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
			HtppApiException, HttpParseException {
		return app.getApi().getAD();
	}

	
}
