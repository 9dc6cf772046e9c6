/*
 * Displays a web page in a WebView under a top bar, with the title and address optionally supplied
 * through intent extras and a fixed default address otherwise. initView configures the WebView and
 * its client. initData relies on topbar and webView already being assigned; it resolves the
 * extras, attaches a JavaScript bridge only for the default page, then starts loading.
 */
package com.jalrarix.zxh.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.js.House365JavascriptInterface;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.view.Topbar;

public class AppRecommendActivity extends BaseCommonActivity{
	/**
	 * Intent extra keys: a caller puts the title and the address to load under these names.
	 */
	public static String INTENT_TITLE="title";
	public static String INTENT_LOADFILE="loadFile";
	private static final String DEFAULT_URL = "http://app.homeportal.example/client/?app=zxh&type=android";
    private Topbar topbar;
    private WebView webView;
    private ProgressBar progress;
    private String title;
    private String loadFile;
    private final String APP_KEY="zxh";
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_layout);
	}

	@Override
	protected void initView() {
		topbar=(Topbar) findViewById(R.id.topbar);
		topbar.setTitle("应用推荐");
		webView=(WebView) findViewById(R.id.webview);
		progress=(ProgressBar) findViewById(R.id.progress);
		webView.setBackgroundColor(0); 
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		// Every navigation the page attempts is cancelled here and handed to an ACTION_VIEW
		// intent, so links open in an outside app while the WebView keeps showing the first page.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress.setVisibility(View.INVISIBLE);
				}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		if(getIntent()!=null){
			title=getIntent().getStringExtra(INTENT_TITLE);
			loadFile=getIntent().getStringExtra(INTENT_LOADFILE);
		}
		if(!TextUtils.isEmpty(title)){
			topbar.setTitle(title);
		}
		if(TextUtils.isEmpty(loadFile)){
			loadFile=DEFAULT_URL;
		}
		// The bridge is exposed only when the resolved address equals the default one, which
		// includes the case where no extra was given. A custom address loads without it. The
		// bridge's login callback opens LoginActivity.
		if(DEFAULT_URL.equals(loadFile)){
			House365JavascriptInterface js = new House365JavascriptInterface(this, (ZXHApplication) mApplication);
			js.setOnLoginListener(new House365JavascriptInterface.OnLoginListener() {
				@Override
				public void onLogin() {
					startActivity(new Intent(AppRecommendActivity.this, LoginActivity.class));
				}
			});
			webView.addJavascriptInterface(js, "someThing");
		}
		webView.loadUrl(loadFile);
	}

}
