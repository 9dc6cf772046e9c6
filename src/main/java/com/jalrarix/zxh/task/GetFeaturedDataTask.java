package com.jalrarix.zxh.task;

import android.app.Activity;
import android.content.Context;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.FeaturedDataBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;

/**
 * Fetches the featured data. The base task receives the listener and the prototype instance; note
 * that its argument order is listener, then instance, unlike the constructor here.
 */
public class GetFeaturedDataTask extends HasHeadAsyncTask<FeaturedDataBean> {

	private final static String TAG = "GetFeaturedDataTask";
	private ZXHApplication app;

	public GetFeaturedDataTask(Context context,FeaturedDataBean instance, DealResultListener<FeaturedDataBean> listener) {
		super(context, listener,instance);
		// The context must be an Activity, or this cast fails.
		app = (ZXHApplication) ((Activity) context).getApplication();
	}

	@Override
	public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
			HtppApiException, HttpParseException {
		return app.getApi().getFeaturedData();
	}

	
}
