/*
 * Shows a good's rich-text detail HTML in a WebView once the good arrives through onFinish, with
 * the default zoom picked from the screen density when the view is created. The back_top image
 * switches the hosting ShopItemDetailActivity back to its fragment at index 0. onCreateView has to
 * run before onFinish, because dealResultData writes into the webView that onCreateView assigns.
 */
package com.jalrarix.zxh.ui.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.TaskFinishListener;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.ui.picture.URLImageGetter;

/**
 * 建材详情里的子fagment类
 * 
 */
public class ShopItemDetailMoreFragment extends Fragment implements
		TaskFinishListener<Good>, View.OnClickListener {
	private static final String TAG = "ShopItemDetailMoreFragment";
	private WebView webView;
	private ImageView back_top;

	private TextView content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.shop_item_detail_more_fragment, null);
		webView = (WebView) view.findViewById(R.id.webview);

		WebSettings settings = webView.getSettings();

		settings.setUseWideViewPort(true);

		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);

		settings.setSupportZoom(true);

		// MEDIUM is only a starting value, because the density check below always sets the zoom
		// again.
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		settings.setLoadWithOverviewMode(true);

		// 自适应屏幕
		DisplayMetrics metrics = ZXHApplication.getInstance().getMetrics();
		int mDensity = metrics.densityDpi;

		// The three ranges cover every density, so exactly one branch runs. For example, 320 dpi
		// gives FAR, 160 dpi gives MEDIUM and 120 dpi gives CLOSE.
		if (mDensity >= 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity > 120 && mDensity < 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity <= 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		back_top = (ImageView)view.findViewById(R.id.back_top);
		back_top.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Passing null for both the base URL and the history URL loads the HTML string as in-memory
	 * data rather than from a location.
	 */
	private void dealResultData(Good t) {

		// 图文详情
		webView.loadDataWithBaseURL(null, t.getG_rich_text_detail(),
				"text/html", "utf-8", null);
	}

	/**
	 * Renders HTML into a TextView and fetches embedded images through URLImageGetter. Null or
	 * empty HTML leaves the view's current text untouched.
	 */
	private void showContent(TextView content, String htmlGoodsInfo) {
		if (!TextUtils.isEmpty(htmlGoodsInfo)) {
			URLImageGetter imgGetter = new URLImageGetter(getActivity(), content);
			content.setText(Html.fromHtml(htmlGoodsInfo, imgGetter, null));
		}
	}

	@Override
	public void onFinish(Good t) {
		dealResultData(t);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_top:
            ((ShopItemDetailActivity)getActivity()).setCurrentFragment(0);
			break;

		default:
			break;
		}
	}
}
