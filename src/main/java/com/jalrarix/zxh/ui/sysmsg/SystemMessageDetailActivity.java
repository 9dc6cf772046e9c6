/*
 * Shows one system message, chosen by the "mid" intent extra, in a WebView. After the detail task
 * returns, dealDetailResult shrinks any width in the HTML that is larger than the screen, and
 * scales the height that follows it by the same ratio. It then loads the page, stores readFlag
 * under the id for SystemListAdapter to use, and shows the message title. Links are handed to
 * outside apps. If the screen was opened with the "is_apn" extra and HomeActivity is not in the
 * foreground, finishing it also starts SplashActivity.
 */
package com.jalrarix.zxh.ui.sysmsg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.store.SharedPreferencesUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.SplashActivity;

import java.io.UnsupportedEncodingException;

public class SystemMessageDetailActivity extends BaseCommonActivity {
	private String mId;
	/**
	 * Screen width in density-independent pixels minus 10, used as the cap for widths in the
	 * content; for example, 1080 px at density 3.0 gives 360 - 10 = 350.
	 */
	private int mScreenWidth;
	private ZXHApplication app;
	private WebView webView;
	private TextView mContextTextView;
	private ImageView backImageView;
	private TextView mTextView;
	private SharedPreferencesUtil sharedPreferencesUtil;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_sys_msg_details);
		app = (ZXHApplication) mApplication;
		// Requires the launching intent to carry extras that include "mid".
		mId = getIntent().getExtras().getString("mid");
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		float widthFloat = width / metric.density;
		mScreenWidth = (int) widthFloat - 10;

	}

	@Override
	protected void initView() {
		backImageView = (ImageView) findViewById(R.id.back);
		mTextView = (TextView) findViewById(R.id.title);
		mContextTextView = (TextView) findViewById(R.id.context_title);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		// Enables JavaScript and sets gb2312 as the default text encoding for pages that declare
		// none.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			/*******
			 * 返回true，超链接交给外部应用打开，而不在本WebView中加载
			 *******/
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is sent to an ACTION_VIEW intent. If no app can open it, the error is
				// ignored, and returning true stops the WebView from loading the link itself.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// 设置Intent对象的动作属性为查看网页
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}

		});
		
	}

	@Override
	protected void initData() {
		mTextView.setText("系统消息");
		new GetSystemDetailTask(this).execute();
	}

	class GetSystemDetailTask extends
			HasHeadAsyncTask<SystemMessageDetailBean> {
		public GetSystemDetailTask(Context context) {
			// Shows the text_loading string while the request runs and passes each result to
			// dealDetailResult.
			super(context, R.string.text_loading,
					new DealResultListener<SystemMessageDetailBean>() {

						@Override
						public void dealResult(SystemMessageDetailBean r) {
							dealDetailResult(r);
						}
					}, new SystemMessageDetailBean());
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// An UnsupportedEncodingException from the API call leaves the result null.
			HasHeadResult result = null;
			try {
				result = app.getApi()
						.getSystemMessageDetail(mId);
			} catch (UnsupportedEncodingException e) {
			}
			return result;
		}
	}
	
	@Override
	public void finish() {
		// After finishing, starts SplashActivity only when "is_apn" is true and HomeActivity is
		// not in the foreground.
		super.finish();
		if(getIntent()!=null){
			if(getIntent().getBooleanExtra("is_apn", false)&&!ActivityUtil.isAppOnForeground(this, HomeActivity.class.getName())){
				
				startActivity(new Intent (this,SplashActivity.class));
			}
		}
	}
	/**
	 * Scans each "width" in the content, taking the digits from 7 characters after it, past
	 * width=", up to the next quote. Given width="600" height="400" and a cap of 350, 600 becomes
	 * 350. The next "height" is then read 8 characters in, past height=", and becomes 350/600*400
	 * = 233.33, truncated to 233.
	 */
	public void dealDetailResult(SystemMessageDetailBean r) {
		String otherString = r.getM_content();
		int start = otherString.indexOf("width");  
		while(start>-1){
			String numString = otherString.substring(start+7, otherString.indexOf("\"", start+8));
			try {
				// Widths at or below the cap are left as they are. A parse or index failure inside
				// this block is caught, and that occurrence is left unchanged.
				if(Integer.parseInt(numString)>mScreenWidth){
					
					String subString = otherString.substring(start, otherString.indexOf("\"", start+8));
					subString = subString.replace(numString,mScreenWidth+""); 
					otherString = otherString.substring(0, start)+subString+otherString.substring(otherString.indexOf("\"", start+8));
					int startHeight = otherString.indexOf("height", start+8);
					String numHeightString = otherString.substring(startHeight+8, otherString.indexOf("\"",startHeight+9));
					float newHeight = (mScreenWidth/Float.parseFloat(numString))*Integer.parseInt(numHeightString);
					int newHeightInt = (int)newHeight;
					String subHeightString = otherString.substring(startHeight, otherString.indexOf("\"", startHeight+9));
					subHeightString = subHeightString.replace(numHeightString, newHeightInt+"");
					otherString = otherString.substring(0, startHeight)+subHeightString+otherString.substring(otherString.indexOf("\"", startHeight+9));
				}
			} catch (Exception e) {
			}
			
			// Continues searching past the current occurrence, so each "width" is visited once.
			start = otherString.indexOf("width",start+8);  
		}
		
		
		// Loads the rewritten markup as UTF-8 HTML with no base URL.
		webView.loadDataWithBaseURL(null, otherString, "text/html", "utf-8",null);
		// Marks the message as read under its id; commit() writes the change synchronously.
		sharedPreferencesUtil.getSharedPreferences().edit().putString(mId, SystemListAdapter.readFlag).commit();
		mContextTextView.setText(r.getM_title());
	}
	
}
