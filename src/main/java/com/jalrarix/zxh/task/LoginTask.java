/*
 * Logs a user in through the application API's login call, with the parsed User delivered to a
 * DealResultListener through the HasHeadAsyncTask base. The first constructor shows a logging-in
 * dialog. The second has none and, when isAuto is set, turns on setNotShowSuccessError and makes
 * failError pass null to the listener, so an automatic login still gets a callback.
 */
package com.jalrarix.zxh.task;

import android.app.Activity;
import android.content.Context;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;

import java.io.UnsupportedEncodingException;

public class LoginTask extends HasHeadAsyncTask<User>{

	private String phone,password;
	private boolean isAuto;
	
	private ZXHApplication app;
	
	public LoginTask(Context context,String phone,String password,DealResultListener<User> ls) {
		super(context, R.string.msg_is_logining, ls, new User());
		this.phone = phone;
		this.password = password;
		// The context must be an Activity, because the application is read through that cast.
		app = (ZXHApplication) ((Activity)context).getApplication();
	}
	
	public LoginTask(Context context,String phone,String password,DealResultListener<User> ls,boolean isAuto) {
		super(context, ls, new User());
		this.phone = phone;
		this.password = password;
		this.isAuto = isAuto;
		if(isAuto)
			this.setNotShowSuccessError(true);
		app = (ZXHApplication) ((Activity)context).getApplication();
	}
	
	@Override
	public void failError() {
		super.failError();
		if(isAuto){
			// Only automatic logins get this extra null callback after the base failure handling.
			listener.dealResult(null);
		}
	}
	
	@Override
	public HasHeadResult onDoInBackgroup()
			throws NetworkUnavailableException, HtppApiException,
			HttpParseException {
		HasHeadResult result = null;
		try {
			// An UnsupportedEncodingException is swallowed, so result stays null and is returned
			// as is.
			result = app.getApi().login(phone,password);
		} catch (UnsupportedEncodingException e) {
		}
		
		return result;
	}

}
