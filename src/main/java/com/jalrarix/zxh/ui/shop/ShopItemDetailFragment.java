/*
 * Renders one good's detail page: an image pager with an indicator, title, price, collected state,
 * store, and a recommendation list. The views stay at their layout defaults until the activity
 * calls onFinish, which stores the Good in the good field and fills the views. That stored good is
 * used later by the collect button and by the gesture of dragging past the last image, which opens
 * ShopItemDetailMoreActivity. Collecting needs a login. It runs CollectGoodsTask with the opposite
 * of the current flag, then updates the button and broadcasts "com.jalrarix.zxh.FAV" so
 * FavShopListFragment reloads.
 */
package com.jalrarix.zxh.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.view.viewpager.PageIndicator;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.interfaces.TaskFinishListener;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.adapter.ShopItemImgAdapter;
import com.jalrarix.zxh.ui.adapter.ShopRecommendAdapter;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.view.LinearLayoutListView;

public class ShopItemDetailFragment extends Fragment implements TaskFinishListener<Good>,View.OnClickListener{
	private static final String TAG = "ShopItemDetailFragment";
	private ViewPager pager;
	private PageIndicator indicator;

	private ShopItemImgAdapter adapter;
	private LinearLayoutListView recommendList;
	private TextView shop_item_detail_fragment_desc;
	private TextView shop_item_detail_fragment_price;
	private TextView shop_item_detail_fragment_fav;
	private TextView shop_item_detail_fragment_address;
	private TextView shop_item_detail_fragment_consult;
	private View moveon;
	private View shop_item_detail_fragment_ad_layout;
	private View shop_item_detail_ad_default;
	private View shop_item_detail_ad;
	private ImageView shop_item_detail_fragment_free;
	private View shop_no_recommend_layout;
	private View shop_recomment_layout;
	/**
	 * Last position reported by onPageScrolled; read when a drag ends.
	 */
	private int curPage;
	/**
	 * Previous scroll state, so onPageScrollStateChanged can detect a direct change from dragging
	 * to idle.
	 */
	private int preState;
	
	private ScrollView shop_item_detail_fragment_layout;

	private ShopRecommendAdapter recommendAdapter;

	private Good good;
	
	/**
	 * Called by ShopItemDetailActivity.setCurrentFragment when returning to this page.
	 */
	public void scroll(){
		shop_item_detail_fragment_layout.scrollTo(0, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_item_detail_fragmnet, null);
		shop_item_detail_fragment_layout = (ScrollView) view.findViewById(R.id.shop_item_detail_fragment_layout);
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (PageIndicator) view.findViewById(R.id.indicator);
		recommendList = (LinearLayoutListView) view
				.findViewById(R.id.shop_item_detail_fragment_list);
		shop_item_detail_fragment_desc=(TextView)view.findViewById(R.id.shop_item_detail_fragment_desc);
		shop_item_detail_fragment_price=(TextView)view.findViewById(R.id.shop_item_detail_fragment_price);
		shop_item_detail_fragment_fav=(TextView)view.findViewById(R.id.shop_item_detail_fragment_fav);
		shop_item_detail_fragment_fav.setOnClickListener(this);
		shop_item_detail_fragment_consult=(TextView)view.findViewById(R.id.shop_item_detail_fragment_consult);
		shop_item_detail_fragment_consult.setOnClickListener(this);
		shop_item_detail_fragment_address=(TextView)view.findViewById(R.id.shop_item_detail_fragment_address);
		moveon=view.findViewById(R.id.moveon);
		shop_item_detail_fragment_ad_layout=view.findViewById(R.id.shop_item_detail_fragment_ad_layout);
		// The image area's height is fixed at 380/640 of the screen width. Multiplying first keeps
		// precision: a 720-pixel width gives 720*380/640 = 427 after integer division.
		shop_item_detail_fragment_ad_layout.setLayoutParams(new LinearLayout.LayoutParams(ZXHApplication.getInstance().getScreenWidth(),
				ZXHApplication.getInstance().getScreenWidth()*380/640));
		shop_item_detail_ad_default=view.findViewById(R.id.shop_item_detail_ad_default);
		shop_item_detail_ad=view.findViewById(R.id.shop_item_detail_ad);
		shop_item_detail_fragment_free=(ImageView)view.findViewById(R.id.shop_item_detail_fragment_free);
		shop_no_recommend_layout = view.findViewById(R.id.shop_no_recommend_layout);
		shop_recomment_layout = view.findViewById(R.id.shop_recomment_layout);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ShopItemImgAdapter(getActivity());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The last image shows the moveon view as a hint that swiping on opens more
				// detail.
				if(position==adapter.getCount()-1){
					moveon.setVisibility(View.VISIBLE);
				}else{
					moveon.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				curPage=position;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// With ViewPager's states, 1 is dragging and 0 is idle. A normal page change
				// passes through settling (2), so a direct 1 to 0 means the drag was released
				// without moving. On the last image, this opens the rich-text detail.
				if(preState==1&&state==0){
					if(curPage==adapter.getCount()-1){
						Intent intent=new Intent(getActivity(),ShopItemDetailMoreActivity.class);
						intent.putExtra("rich_text_detail", good.getG_rich_text_detail());
						getActivity().startActivity(intent);
					}
				}
				// Updated after the check, so the next callback compares against this state.
				preState=state;
			}
		});
		recommendAdapter = new ShopRecommendAdapter(getActivity());
	}

	private void dealResultData(Good t) {
		// Stored first, because onClick, CollectGoodsTask and the pager gesture all read good
		// later.
		good=t;
		// Swaps the default placeholder for the real image pager once data exists.
		shop_item_detail_ad.setVisibility(View.VISIBLE);
		shop_item_detail_ad_default.setVisibility(View.GONE);
		// Clearing first stops a repeat onFinish from duplicating the images.
		adapter.clear();
		adapter.addAll(t.getG_pics());
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		// onPageSelected does not run for the initial page, so the moveon view is set here. A
		// single image counts as already on the last page.
		if(adapter.getCount()==1){
			moveon.setVisibility(View.VISIBLE);
		}else{
			moveon.setVisibility(View.GONE);
		}
		
		// Empty strings leave the layout's own text in place. The same rule applies to the price
		// and store fields below.
		if(!TextUtils.isEmpty(t.getG_title())){
			shop_item_detail_fragment_desc.setText(t.getG_title());
		}
		if(!TextUtils.isEmpty(t.getG_price())){
			shop_item_detail_fragment_price.setText("￥"+t.getG_price());
		}
		
		//0未收藏 1已收藏
		if("0".equals(t.getIs_collected())){
			shop_item_detail_fragment_fav.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_shop_unfav), null, null, null);
			shop_item_detail_fragment_fav.setText("收藏");
		}else if("1".equals(t.getIs_collected())){
			shop_item_detail_fragment_fav.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_shop_fav), null, null, null);
			shop_item_detail_fragment_fav.setText("已收藏");
		}
		
		if(!TextUtils.isEmpty(t.getG_exp_store())){
			shop_item_detail_fragment_address.setText(t.getG_exp_store());
		}
		// A null or empty recommendation list shows the no-recommendation layout instead of the
		// list.
		if (null != t.getG_recommend() && t.getG_recommend().size() > 0) {
			shop_recomment_layout.setVisibility(View.VISIBLE);
			shop_no_recommend_layout.setVisibility(View.GONE);
			recommendAdapter.addAll(t.getG_recommend());
			recommendList.setAdapter(recommendAdapter);
			recommendAdapter.notifyDataSetChanged();
		} else {
			shop_recomment_layout.setVisibility(View.GONE);
			shop_no_recommend_layout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onFinish(Good t) {
		dealResultData(t);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_item_detail_fragment_consult:
			Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		case R.id.shop_item_detail_fragment_fav:
			// Without a login no request is made; the user is sent to LoginActivity instead.
			if(!ZXHApplication.getInstance().isLogin()){
				Intent intent1=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
			}else{
				new CollectGoodsTask(getActivity(), new DealResultListener<String>() {
					
					@Override
					public void dealResult(String result) {
						// Flips the local flag and icon after the call, then broadcasts the action
						// that FavShopListFragment's receiver listens for.
						if("0".equals(good.getIs_collected())){
							good.setIs_collected("1");
							shop_item_detail_fragment_fav.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_shop_fav), null, null, null);
						}else if("1".equals(good.getIs_collected())){
							good.setIs_collected("0");
							shop_item_detail_fragment_fav.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_shop_unfav), null, null, null);
						}
						getActivity().sendBroadcast(new Intent("com.jalrarix.zxh.FAV"));
					}
				}, new String()).execute();
			}
			break;

		default:
			break;
		}
	}
	
	class CollectGoodsTask extends HasHeadAsyncTask<String>{

		public CollectGoodsTask(Context context,
				DealResultListener<String> listener, String instance) {
			super(context, R.string.loading, listener, instance);
		}

		@Override
		public HasHeadResult onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// Sends the requested new state: "0" when the good is currently "1", otherwise "1".
			// good is read in the background before dealResult flips it.
			return ZXHApplication.getInstance().getApi()
					.collectGoods(good.getG_id(),good.getIs_collected().equals("1")?"0":"1");
		}
		
		@Override
		public void onAfterDoInBackgroup(HasHeadResult result) {
			super.onAfterDoInBackgroup(result);
			// On a result of 1, the icon and label are swapped based on the label's current text,
			// not on the good's flag.
			if(result.getResult()==1){
				if(shop_item_detail_fragment_fav.getText().toString().equals("已收藏")){
					shop_item_detail_fragment_fav.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_shop_unfav), null, null, null);
					shop_item_detail_fragment_fav.setText("收藏");
				}else{
					shop_item_detail_fragment_fav.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_shop_fav), null, null, null);
					shop_item_detail_fragment_fav.setText("已收藏");
				}
			}
		}
		
	}
	
}
