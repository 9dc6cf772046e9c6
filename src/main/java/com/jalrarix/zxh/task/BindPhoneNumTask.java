/*
 * Submits a phone number and its code for binding while the base task shows a submitting dialog.
 * It toasts the server message for every result and calls the listener only when the result is 1.
 */
package com.jalrarix.zxh.task;

import android.app.Activity;
import android.content.Context;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;

public class BindPhoneNumTask extends ZXHCommonAsyncTask<HasHeadResult> {

	private DealResultListener<HasHeadResult> dealResultListener;
	private String phone;
	private String code;

	/**
	 * Optional; must be set before the task runs, or successful results reach no one.
	 */
	public void setDealResultListener(
			DealResultListener<HasHeadResult> dealResultListener) {
		this.dealResultListener = dealResultListener;
	}

	public BindPhoneNumTask(Context context, String phone, String code) {
		super(context, R.string.dialog_submiting);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void onAfterDoInBackgroup(HasHeadResult r) {
		ActivityUtil.showToast(context, r.getMsg());
		if (r.getResult() == 1 && dealResultListener != null) {
			dealResultListener.dealResult(r);
		}
	}

	@Override
	public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
		// Assumes context is an Activity; any other Context makes this cast throw
		// ClassCastException.
		return ((ZXHApplication) ((Activity) context).getApplication()).getApi().bindPhoneNum(phone, code);
	}
	
}
