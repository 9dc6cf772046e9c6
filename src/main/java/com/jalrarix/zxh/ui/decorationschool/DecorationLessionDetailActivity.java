/*
 * Shows one lesson's detail. The title comes straight from the intent extras, and the content is
 * loaded by id on a background task. The result goes to a DealResultListener, which hands the
 * content and the TextView to DiaryDetailAdapter. If the result is null, nothing is rendered.
 */
package com.jalrarix.zxh.ui.decorationschool;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.DecorationSchoolDetailModel;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.adapter.DiaryDetailAdapter;

import java.io.UnsupportedEncodingException;

public class DecorationLessionDetailActivity extends BaseCommonActivity {

	private TextView textContent;
	public static final String ARG_TITLE = "title";
	public static final String ARG_ID = "id";

	/**
	 * Lesson id read from the ARG_ID extra and used by the task's request. It is null when the
	 * extra is missing.
	 */
	private String l_id;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.decoration_lesstion_detail_layout);
	}

	@Override
	protected void initView() {
		textContent = (TextView) findViewById(R.id.text_lession_detail);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.title)).setText(getIntent()
				.getStringExtra(DecorationLessionDetailActivity.ARG_TITLE));
		l_id = getIntent().getStringExtra(DecorationLessionDetailActivity.ARG_ID);
		// This needs textContent from initView to be set already, because the listener passes it
		// to DiaryDetailAdapter.
		new GetLessonDetialTask(
				new DealResultListener<DecorationSchoolDetailModel>() {

					@Override
					public void dealResult(DecorationSchoolDetailModel result) {
						if (null != result) {
							// The adapter is created only for its work on textContent and is not
							// kept.
							new DiaryDetailAdapter(result.getL_content(),
									textContent,
									DecorationLessionDetailActivity.this);
						}
					}
				}).execute();
	}

	class GetLessonDetialTask extends
			HasHeadAsyncTask<DecorationSchoolDetailModel> {

		public GetLessonDetialTask(
				DealResultListener<DecorationSchoolDetailModel> dealListener) {
			super(DecorationLessionDetailActivity.this, dealListener,
					new DecorationSchoolDetailModel());
			// Sets both display flags on the base task before it runs.
			setNotShowNetError(true);
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult result = null;
			try {
				// If an UnsupportedEncodingException occurs, the stack trace is printed and null
				// is returned to the base task.
				result = ZXHApplication.getInstance().getApi()
						.getLessonDetial(l_id);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
