/*
 * Loads the user's personal details. In auto mode it first reuses the copy cached on the
 * application. When that is absent, or auto mode is off, it fetches from the server, parses the
 * JSON data into a new bean by reflection and caches it. A non-1 result is shown as a toast on the
 * UI thread. A non-null bean is passed to the listener when one is set.
 */
package com.jalrarix.zxh.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.json.JSONException;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.reflect.ReflectException;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.PersonalDetailsInfoBean;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;

import java.io.UnsupportedEncodingException;

public class GetPersonalDetailsInfoTask extends ZXHCommonAsyncTask<PersonalDetailsInfoBean> {

	private ZXHApplication app;
	/**
	 * Holds the same context as the inherited field.
	 */
	private Context context;
	private DealResultListener<PersonalDetailsInfoBean> dealResultListener;
	private boolean isAuto;

	/**
	 * Leaves isAuto false and no listener, so it always fetches and the result only updates the
	 * cache.
	 */
	public GetPersonalDetailsInfoTask(Context context) {
		super(context);
		this.context = context;
		app = (ZXHApplication) ((Activity) context).getApplication();

	}
	
	public GetPersonalDetailsInfoTask(Context context, boolean isAuto, DealResultListener<PersonalDetailsInfoBean> dealResultListener) {
		super(context, R.string.text_loading);
		this.context = context;
		app = (ZXHApplication) ((Activity) context).getApplication();
		this.isAuto = isAuto;
		this.dealResultListener = dealResultListener;
	}



	@Override
	public void onAfterDoInBackgroup(PersonalDetailsInfoBean r) {
		if(r!=null&&dealResultListener!=null)
		dealResultListener.dealResult(r);

	}

	@Override
	public PersonalDetailsInfoBean onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
		final HasHeadResult hasHeadResult;
		
		PersonalDetailsInfoBean t = null;
		// The cache is consulted only in auto mode.
		if(isAuto){
			t = app.getBasePersonalDetailsInfo(); 
		}

		
		if(t==null){
			try {
				hasHeadResult = app.getApi().
						getPersonalDetailsInfo();
				// A null response leaves t null, so null is returned and the listener is not
				// called.
				if(hasHeadResult!=null)
				if(1 == hasHeadResult.getResult()){
					if(!TextUtils.isEmpty(hasHeadResult.getData())){
						t = getWithObject(hasHeadResult.getData(), new PersonalDetailsInfoBean());
						if(t!=null)
						app.setBasePersonalDetailsInfo(t);
					}
				}else{
					 ((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ActivityUtil.showToast(context, hasHeadResult.getMsg());
						}
					 });
				}
				
				
			} catch (UnsupportedEncodingException e) {
				// The error is only printed; t stays null.
				e.printStackTrace();
			} 
		}else{
			// Reached only when t came from the cache, which requires isAuto, so this stores the
			// same object back.
			if(isAuto)
				app.setBasePersonalDetailsInfo(t);
		}
		
		return t;
	}
	

	/**
	 * t only provides the runtime class for a new object built from the JSON; any reflection or
	 * JSON error yields null.
	 */
	private <T> T getWithObject(String result, T t) {
		try {
			T newObject = (T) ReflectUtil.copy(t.getClass(), new JSONObject(result));

			return newObject;
		} catch (ReflectException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}

	}
	
}
