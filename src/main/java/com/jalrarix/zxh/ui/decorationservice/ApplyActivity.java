/*
 * Collects a name and phone number for one of three free services and submits them through the
 * API's freeServiceApply call. The service comes from the ARG_TYPE intent extra and decides the
 * title, description and image. initView finds the views and hooks up the button. initData fills
 * in the text, so it must run after initView. onClick checks the input and starts
 * DecorationServiceTask, which reads the activity's type field when it sends.
 */
package com.jalrarix.zxh.ui.decorationservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;

import java.io.UnsupportedEncodingException;

public class ApplyActivity extends BaseCommonActivity implements View.OnClickListener {
	private static final String TAG = "ApplyActivity";
	private EditText free_quote_name, free_quote_phone;
	private Button free_quote_apply;
	/**
	 * Holds the service kind read in initData. DecorationServiceTask sends it as-is as the third
	 * argument of freeServiceApply.
	 */
	private int type;
	private ImageView imgApply;

	public static final String ARG_TYPE = "type";
	/**
	 * Values for the ARG_TYPE extra. Each one picks a branch in initData and is also the number
	 * sent to the server.
	 */
	public static final int APPLY_FREEQUOTE = 0, APPLY_FREESUPERVISOR = 1,
			APPLY_CAPITAL_TRUSTEESHIP = 2;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.free_quote_layout);
	}

	@Override
	protected void initView() {
		free_quote_name = (EditText) findViewById(R.id.free_quote_name);
		free_quote_phone = (EditText) findViewById(R.id.free_quote_phone);
		free_quote_apply = (Button) findViewById(R.id.free_quote_apply);
		imgApply = (ImageView) findViewById(R.id.apply_icon);
		free_quote_apply.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The phone field is prefilled only for a logged-in user whose stored phone is non-null.
		// Otherwise the field keeps whatever the layout gives it.
		if (ZXHApplication.getInstance().isLogin()
				&& ZXHApplication.getInstance().getUser_2() != null
				&& ZXHApplication.getInstance().getUser_2().getPhone() != null)
			free_quote_phone.setText(ZXHApplication.getInstance().getUser_2()
					.getPhone());
		// A missing extra falls back to APPLY_FREEQUOTE. A value outside 0..2 matches no case, so
		// the layout's own title, text and image stay in place, but that value is still sent on
		// submit.
		type = getIntent().getIntExtra(ARG_TYPE, APPLY_FREEQUOTE);
		switch (type) {
		case APPLY_FREEQUOTE:// 预约量房
			((TextView) findViewById(R.id.title))
					.setText(R.string.free_quote_title);
			((TextView) findViewById(R.id.text_apply_description))
					.setText(R.string.free_quote_info);
			imgApply.setImageResource(R.drawable.img_free_quote);
			break;
		case APPLY_FREESUPERVISOR:// 预约监理
			((TextView) findViewById(R.id.title))
					.setText(R.string.free_supervisor_title);
			((TextView) findViewById(R.id.text_apply_description))
					.setText(R.string.free_supervisor_info);
			imgApply.setImageResource(R.drawable.img_free_supervisor);
			break;
		case APPLY_CAPITAL_TRUSTEESHIP:// 资金托管
			((TextView) findViewById(R.id.title))
					.setText(R.string.text_capital_trusteeship_title);
			((TextView) findViewById(R.id.text_apply_description))
					.setText(R.string.capital_trusteeship_info);
			imgApply.setImageResource(R.drawable.img_capital_trusteeship);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.free_quote_apply:
			// A name of only spaces counts as empty and is cleared, so the hint shows again.
			if (TextUtils.isEmpty((free_quote_name.getText().toString().trim()))) {
				ActivityUtil.showToast(this, "请输入真实姓名.");
				free_quote_name.setText("");
				break;
			}
			if (TextUtils.isEmpty((free_quote_phone.getText().toString()
					.trim()))) {
				ActivityUtil.showToast(this, "请输入手机号码.");
				free_quote_phone.setText("");
				break;
			}
			// Only a minimum length of 11 is enforced. It is counted on the trimmed text, the same
			// value that is sent.
			if (free_quote_phone.getText().toString().trim().length()<11) {
				ActivityUtil.showToast(this, "请输入11位手机号码");
				break;
			}
			// Both values are trimmed here, so the checks above and the request see the same
			// strings.
			new DecorationServiceTask(free_quote_name.getText().toString()
					.trim(), free_quote_phone.getText().toString().trim())
					.execute();

			break;

		}
	}

	/**
	 * Sends one application in the background. It receives the already-checked, trimmed name and
	 * phone from onClick.
	 */
	class DecorationServiceTask extends CommonAsyncTask<CommonResultInfo> {

		String u_name;
		String u_phone;

		public DecorationServiceTask(String u_name, String u_phone) {
			super(ApplyActivity.this, R.string.loading);
			this.u_name = u_name;
			this.u_phone = u_phone;

		}

		@Override
		public void onAfterDoInBackgroup(CommonResultInfo r) {

			// The activity closes only when the result is 1 and the server message is non-empty.
			// Any other outcome leaves the form open, with nothing shown by this method.
			if (r != null && r.getResult() == 1) {
				if (!TextUtils.isEmpty(r.getMsg())) {
					ApplyActivity.this.showToast(r.getMsg());
					ApplyActivity.this.finish();
				}
			}

		}

		@Override
		public CommonResultInfo onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			CommonResultInfo result = null;
			try {
				result = ZXHApplication.getInstance().getApi()
						.freeServiceApply(u_name, u_phone, ApplyActivity.this.type);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}
	}
}
