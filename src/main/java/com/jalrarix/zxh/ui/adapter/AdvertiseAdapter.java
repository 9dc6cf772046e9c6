/*
 * Builds the pages of an ad banner pager. Each page is an ImageView stretched to fill the pager
 * and loaded with the ad's image. A click dispatches on the ad's type string: it opens an external
 * browser, the in-app WebViewActivity, a detail screen keyed by the ad's related id, a list or
 * form screen, or it sends a broadcast. Unknown, null or empty types make the click do nothing.
 */
package com.jalrarix.zxh.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrarix.core.adapter.BaseCacheListPagerAdapter;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.Advertise;
import com.jalrarix.zxh.ui.WebViewActivity;
import com.jalrarix.zxh.ui.decorationservice.ApplyActivity;
import com.jalrarix.zxh.ui.decorationservice.DecorationIssueActivity;
import com.jalrarix.zxh.ui.decorationservice.DecorationServiceActivity;
import com.jalrarix.zxh.ui.diary.DiaryDetailActivity;
import com.jalrarix.zxh.ui.expert.DesignerListActivity;
import com.jalrarix.zxh.ui.expert.SupervisorListActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderListActivity;
import com.jalrarix.zxh.ui.news.IndustryNewsDetialActivity;
import com.jalrarix.zxh.ui.shop.ShopItemDetailActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

public class AdvertiseAdapter extends BaseCacheListPagerAdapter<Advertise> {

	private ZXHApplication app;
	private static final String TAG = "AdvertiseAdapter";
	
	public AdvertiseAdapter(Context context) {
		super(context);
		// The context must be an Activity, because the cast fails with a ClassCastException for
		// any other Context.
		app = (ZXHApplication) ((Activity)context).getApplication();
	}

	@Override
	public View getAdapterView(PagerAdapter adapter, View container, int position) {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView view = new ImageView(context);
		view.setLayoutParams(mParams);

		// The item is captured as final so that the click listener created below acts on this
		// page's ad.
		final Advertise ad = getItem(position);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(ad.getAd_type()))
				{
					// "pcweb" opens the URL in whatever app handles ACTION_VIEW, outside this app.
					// Any exception from parsing the URL or starting the app is caught and
					// ignored, so the click then has no effect.
					if (ad.getAd_type().equals("pcweb"))
					{
						 try
				         {
							 if (!TextUtils.isEmpty(ad.getAd_url())) {
								Intent intent = new Intent();
							    intent.setAction("android.intent.action.VIEW");
							    Uri content_url = Uri.parse(ad.getAd_url());
							    intent.setData(content_url);
							    context.startActivity(intent);
							}				            
				         }
				         catch (Exception localException){}
					}else if (ad.getAd_type().equals("mweb"))
					{
						 if (!TextUtils.isEmpty(ad.getAd_url())) {
							 Intent intent = new Intent(context, WebViewActivity.class);
							 intent.putExtra(WebViewActivity.DESC_URL, ad.getAd_url());
							 // Concatenating with "" always gives a non-null String, so a null
							 // title shows as the text "null".
							 intent.putExtra(WebViewActivity.WEB_TITLE,ad.getAd_title()+"");
							 context.startActivity(intent);
						 }
					}else if (ad.getAd_type().equals("news"))
					{
						 // The "news", "diary" and "good" types need a non-empty related id and do
						 // nothing without one. Note that the diary screen reads it under "d_id"
						 // while the other two use "id".
						 if (!TextUtils.isEmpty(ad.getAd_aboutid())) {
							 Intent intent = new Intent(context, IndustryNewsDetialActivity.class);
							 intent.putExtra("id", ad.getAd_aboutid());
							 context.startActivity(intent);
						 }
					}else if (ad.getAd_type().equals("diary"))
					{
						 if (!TextUtils.isEmpty(ad.getAd_aboutid())) {
							 Intent intent = new Intent(context, DiaryDetailActivity.class);
							 intent.putExtra("d_id", ad.getAd_aboutid());
							 context.startActivity(intent);
						 }
					}else if (ad.getAd_type().equals("good"))
					{
						 if (!TextUtils.isEmpty(ad.getAd_aboutid())) {
							 Intent intent = new Intent(context, ShopItemDetailActivity.class);
							 intent.putExtra("id", ad.getAd_aboutid());
							 context.startActivity(intent);
						 }
					}else if (ad.getAd_type().equals("findsj"))
					{
						 // The designer, supervisor and work-leader list types need no ad fields
						 // and always launch, each passing its own fixed "type" value (1, 3 and
						 // 2).
						 Intent intent = new Intent(context, DesignerListActivity.class);
						 intent.putExtra("type", 1);
						 context.startActivity(intent);
					}else if (ad.getAd_type().equals("findjl"))
					{
						 Intent intent = new Intent(context, SupervisorListActivity.class);
						 intent.putExtra("type", 3);
						 context.startActivity(intent);
					}else if (ad.getAd_type().equals("findgz"))
					{
						 Intent intent = new Intent(context, WorkLeaderListActivity.class);
						 intent.putExtra("type", 2);
						 context.startActivity(intent);
					}else if (ad.getAd_type().equals("goodmarket"))
					{
						// Instead of opening a screen, "goodmarket" broadcasts
						// INTENT_CHANGE_HOMEPAGE with value 2 in the page extra, leaving the
						// switch to whichever receiver listens for that action.
						Intent intent = new Intent(Constant.INTENT_CHANGE_HOMEPAGE);
						intent.putExtra("com.jalrarix.zxh.ui.HomeActivity.INTENT_PAGE", 2);
						context.sendBroadcast(intent);
					}else if (ad.getAd_type().equals("service"))
					{
						Intent intent = new Intent(context, DecorationServiceActivity.class);
						context.startActivity(intent);
					}else if (ad.getAd_type().equals("freequote"))
					{
						// ApplyActivity serves three ad types, told apart only by the "type"
						// extra: 0 here, 1 for "freesupervison" and 2 for "freemanger".
						Intent intent = new Intent(context, ApplyActivity.class);
						intent.putExtra("type", 0);
						context.startActivity(intent);
					}else if (ad.getAd_type().equals("freepublish"))
					{
						Intent intent = new Intent(context, DecorationIssueActivity.class);
						context.startActivity(intent);
					}
					else if (ad.getAd_type().equals("freesupervison"))
					{
						Intent intent = new Intent(context, ApplyActivity.class);
						intent.putExtra("type", 1);
						context.startActivity(intent);
					}
					else if (ad.getAd_type().equals("freemanger"))
					{
						Intent intent = new Intent(context, ApplyActivity.class);
						intent.putExtra("type", 2);
						context.startActivity(intent);
					}
				}
			}
		});
		// FIT_XY stretches the image to the full page size, ignoring its aspect ratio.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
	
			ImageLoaderUtil.getInstance().displayImage(ad.getAd_img(), view,
					R.drawable.banner_default);
		
		return view;
	}

}
