/*
 * Shows a good's rich-text detail, passed in the "rich_text_detail" extra, as HTML in a WebView.
 * The default zoom is chosen from the screen density. showContent is an alternative that renders
 * the same kind of HTML into a TextView, fetching images through URLImageGetter.
 */
package com.jalrarix.zxh.ui.shop;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.picture.URLImageGetter;
import com.jalrarix.zxh.ui.view.Topbar;

public class ShopItemDetailMoreActivity extends BaseCommonActivity {
	private static final String TAG = "ShopItemDetailMoreActivity";
	private Topbar topbar;
	private WebView webView;
	private View back_top;
	private String data;
	private TextView content;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_item_detail_more_activity_layout);
		data=getIntent().getStringExtra("rich_text_detail");
	}

	@Override
	protected void initView() {
		topbar=(Topbar)findViewById(R.id.topbar);
		topbar.setTitle("商品图文详情");
		back_top=findViewById(R.id.back_top);
		// The back-to-top control from the shared layout is hidden on this screen.
		back_top.setVisibility(View.GONE);
		webView=(WebView)findViewById(R.id.webview);
		WebSettings settings=webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setSupportZoom(true);
		// The MEDIUM set here is replaced by the density check below. The three branches cover
		// every int: 320 dpi gives FAR, 160 gives MEDIUM, and 120 gives CLOSE.
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setLoadWithOverviewMode(true);

		DisplayMetrics metrics = ZXHApplication.getInstance().getMetrics();
		int mDensity = metrics.densityDpi;
		if (mDensity >= 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity > 120 && mDensity < 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity <= 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
	}

	@Override
	protected void initData() {
		// The extra is loaded as UTF-8 HTML text with no base URL, so the WebView does not fetch
		// it as a page.
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}
	
	/**
	 * 显示内容
	 * 
	 * @param textView
	 *            显示内容的View
	 * @param content
	 *            需要被显示的内容
	 */
	private void showContent(TextView textView, String content) {
		// Empty or null content leaves the TextView unchanged.
		if (!TextUtils.isEmpty(content)) {
			// ImageGetter作初始化，TextView为图片最后显示的View
			URLImageGetter imgGetter = new URLImageGetter(this,
					textView);
			textView.setText(Html.fromHtml(content, imgGetter, null));
		}
	}
}
