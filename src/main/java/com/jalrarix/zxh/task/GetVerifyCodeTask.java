/*
 * Requests a verification code for a mobile number and a type. On success it starts a 60-second
 * countdown on the resend button. Every failure path instead calls codeCount.onFinish directly to
 * end the countdown state: an error result, a null result, and HTTP, network or parse errors.
 */
package com.jalrarix.zxh.task;

import android.content.Context;
import android.widget.Button;

import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;
import com.jalrarix.zxh.ui.util.VerifyCodeCount;

public class GetVerifyCodeTask extends ZXHCommonAsyncTask<CommonResultInfo> {

	private String mobile;
	private String type;
	private VerifyCodeCount codeCount;

	public GetVerifyCodeTask(Context context, String mobile, Button btnResend,String type) {
		super(context, R.string.msg_get_validate_loading);
		this.mobile = mobile;
		this.type  = type;
		// Total 60 × 1000 = 60000 ms with a 1000 ms interval, so about 60 one-second ticks.
		codeCount = new VerifyCodeCount(60 * 1000L, 1000L, btnResend);

	}

	@Override
	public void onAfterDoInBackgroup(CommonResultInfo r) {
		if (r != null) {
			if (r.getResult() == 1) {
				// 发送验证码
				codeCount.start();
				ActivityUtil.showToast(context, r.getMsg());

			} else {
				ActivityUtil.showToast(context, r.getMsg());
				// onFinish is called without start, so the button leaves the countdown state at
				// once.
				codeCount.onFinish();
			}
		} else {
			ActivityUtil.showToast(context, R.string.msg_load_error);
			codeCount.onFinish();

		}
	}

	@Override
	public CommonResultInfo onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
		// mApplication comes from the base task and is assumed to be a ZXHApplication.
		return ((ZXHApplication) mApplication).getApi().getVerifyCode(mobile,type);
	}

	@Override
	protected void onHttpRequestError() {
		// super runs first to keep the base error handling, then the countdown is ended.
		super.onHttpRequestError();
		codeCount.onFinish();

	}

	@Override
	protected void onNetworkUnavailable() {
		super.onNetworkUnavailable();
		codeCount.onFinish();

	}

	@Override
	protected void onParseError() {
		super.onParseError();
		codeCount.onFinish();

	}

}
