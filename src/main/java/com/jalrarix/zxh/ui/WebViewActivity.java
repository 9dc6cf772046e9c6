/*
 * Shows a web page inside the app. The launching Intent supplies the address under DESC_URL and
 * the top-bar title under WEB_TITLE, and initView reads both. The WebViewClient keeps link loads
 * inside this same WebView and hides the progress bar once a page finishes. The back key steps
 * back through that WebView's history before falling through to the default handling.
 */
package com.jalrarix.zxh.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.view.Topbar;

public class WebViewActivity extends BaseCommonActivity {

	/**
	 * Intent extra keys that callers, such as AdvertiseAdapter, must use when starting this
	 * screen.
	 */
	public static final String DESC_URL = "path";
	public static final String WEB_TITLE = "title";
	private WebView webView;
	private ProgressBar web_progress;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_layout);
	}

	@Override
	protected void initView() {
		String title = getIntent().getStringExtra(WEB_TITLE);
		
		Topbar mTopbar = (Topbar)findViewById(R.id.topbar);
		mTopbar.setTitle(title);
		
		webView = (WebView) findViewById(R.id.webview);
		web_progress = (ProgressBar)findViewById(R.id.progress);
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web_progress.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}
			
		});
		String urlString = getIntent().getStringExtra(DESC_URL);
		webView.loadUrl(urlString);
	}

	@Override
	protected void initData() {

	}

	/**
	 * Back leaves the screen only when the WebView has no earlier page. Returning true consumes
	 * the key event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
