/*
 * Shows one good, fetched by the "id" intent extra, across two vertical pages. Page 0 is
 * ShopItemDetailFragment and page 1 is ShopItemDetailMoreFragment. initData builds the pager and
 * then starts one fetch, and its result is handed to both fragments through onFinish. The same
 * result is kept in data so onActivityResult can open ShopItemDetailMoreActivity with its
 * rich-text detail. The topbar title follows the selected page.
 */
package com.jalrarix.zxh.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.view.Topbar;
import com.jalrarix.zxh.ui.view.viewpager.VerticalPagerAdapter;
import com.jalrarix.zxh.ui.view.viewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShopItemDetailActivity extends BaseCommonActivity {
	private static final String TAG = "ShopItemDetailActivity";
	private Topbar topbar;
	private VerticalPagerAdapter adapter;
	private VerticalViewPager vp;
	/**
	 * Request code checked in onActivityResult. On RESULT_OK it opens the rich-text detail screen.
	 */
	public final static int REQUESTCODE_IMG = 100;
	/**
	 * These page indexes must match the order in which initData adds the fragments to the pager
	 * list.
	 */
	public final static int FRAGMENT_DETAIL = 0;
	public final static int FRAGMENT_MORE_DETAIL = 1;
	private ShopItemDetailFragment detail;
	private ShopItemDetailMoreFragment more;

	private Good data;
	
	private String id;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_item_detail);
		// The id is stored here and read later by the background fetch in GetShopGoodDetailById.
		id = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.shop_item_detail_topbar);
		topbar.setTitle("商品详情");
		vp = (VerticalViewPager) findViewById(R.id.shop_item_detail_vp);
	}

	@Override
	protected void initData() {
		// Adding detail first and more second makes detail page 0 and more page 1, which is what
		// onPageSelected and the FRAGMENT_ constants rely on.
		List<Fragment> list = new ArrayList<Fragment>();
		detail=new ShopItemDetailFragment();
		more=new ShopItemDetailMoreFragment();
		list.add(detail);
		list.add(more);
		adapter = new VerticalPagerAdapter(getSupportFragmentManager(), list);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					topbar.setTitle("商品详情");
					break;
				case 1:
					topbar.setTitle("商品图文详情");
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		getShopGoodDetail();
	}
	
	/**
	 * Does nothing if the pager is already on the requested page. Moving back to FRAGMENT_DETAIL
	 * also resets the detail fragment's scroll view to the top.
	 */
	public void setCurrentFragment(int fragment){
		if(vp.getCurrentItem()!=fragment){
			vp.setCurrentItem(fragment);
			if(fragment==FRAGMENT_DETAIL){
				detail.scroll();
			}
		}
	}
	
	private void getShopGoodDetail(){
		new GetShopGoodDetailById(this, new DealResultListener<Good>() {

			@Override
			public void dealResult(Good result) {
				// The result is saved before either fragment is updated. Both fragments receive
				// the same Good instance, so changes one makes to it are seen by the other.
				data=result;
				detail.onFinish(result);
				more.onFinish(result);
			}
		}, new Good()).execute();
	}
	
	class GetShopGoodDetailById extends HasHeadAsyncTask<Good>{

		public GetShopGoodDetailById(Context context,
				DealResultListener<Good> listener, Good instance) {
			super(context, R.string.loading, listener, instance);
			// Passes the loading text resource and the listener on to HasHeadAsyncTask, with
			// setNotShowSuccessError switched on.
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// Runs in the background and uses the id taken from the launching intent.
			return ZXHApplication.getInstance().getApi()
					.getShopGoodDetailById(id);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {
		// Results that are not RESULT_OK are ignored, and so are request codes other than
		// REQUESTCODE_IMG.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUESTCODE_IMG:
				Intent intent=new Intent(this,ShopItemDetailMoreActivity.class);
				intent.putExtra("rich_text_detail", data.getG_rich_text_detail());
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}
}
