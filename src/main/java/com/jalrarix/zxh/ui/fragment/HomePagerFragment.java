/*
 * Runs the app's home screen: a city label and search entry, an auto-advancing advertisement
 * banner, four shortcut images, and two paged sections of featured people and weekly goods. Ads
 * and featured data come from two background tasks whose callbacks fill the adapters and set a
 * success flag. Each flag stops later requests, and isGetAdSuccess also gates every start or stop
 * of the banner's auto-flow timer. Fetches are tried on resume, on network reconnect and on app
 * broadcasts. A receiver and a network observer are registered in onCreateView and removed in
 * onDestroy.
 */
package com.jalrarix.zxh.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.core.view.viewpager.PageIndicator;
import com.jalrarix.core.view.viewpager.ex.ViewPagerCustomDuration;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.Advertise;
import com.jalrarix.zxh.model.DesignerBean;
import com.jalrarix.zxh.model.FeaturedDataBean;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.network.NetStateChangeReceive;
import com.jalrarix.zxh.network.ZXHNetWorkStateChangeObserver;
import com.jalrarix.zxh.network.netType;
import com.jalrarix.zxh.task.GetADTask;
import com.jalrarix.zxh.task.GetFeaturedDataTask;
import com.jalrarix.zxh.task.hashead.HasHeadListWithoutListviewAsyncTask;
import com.jalrarix.zxh.ui.LocationSelectActivity;
import com.jalrarix.zxh.ui.SearchActivity;
import com.jalrarix.zxh.ui.adapter.AdvertiseAdapter;
import com.jalrarix.zxh.ui.adapter.WeekCheapDesignerAdapter;
import com.jalrarix.zxh.ui.adapter.WellKnowDesignerAdapter;
import com.jalrarix.zxh.ui.decorationschool.DecorationSchoolActivity;
import com.jalrarix.zxh.ui.decorationservice.DecorationServiceActivity;
import com.jalrarix.zxh.ui.diary.DiaryCenterActivity;
import com.jalrarix.zxh.ui.im.IMContactActivity;
import com.jalrarix.zxh.ui.news.IndustryNewsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePagerFragment extends Fragment implements View.OnClickListener {
    /**
     * Application object; initview and the city-change broadcast read the current city name from
     * it, and initview reads the screen width used to size the banner.
     */
    private ZXHApplication app;
    private ViewPager viewPager;
    private RelativeLayout homepage_change_city_rl;
    private TextView homepage_city_tv;
    private TextView homepage_search;
    private AdvertiseAdapter adAdapter;
    private PageIndicator pageIndicator;
    private ImageView decoration_services;
    private ImageView industry_news;
    private ImageView decoration_school;
    private ImageView decoration_diart;
    private PageIndicator pageIndicator_wellknown_designers;
    private ViewPager viewPager_wellknown_designers;
    private PageIndicator pageIndicator_week_cheap;
    private ViewPager viewPager_week_cheap;
    private FrameLayout fl;
    private View ad_layout;
    private ImageView no_image;
    private WellKnowDesignerAdapter wellKnowDesignerAdapter;
    private TextView wellknown_designers_tv;
    private WeekCheapDesignerAdapter weekCheapDesignerAdapter;
    private boolean isViewCreate;
    /**
     * On reconnect it retries both fetches; either call does nothing once its own success flag is
     * true, so only loads that have not yet succeeded are requested.
     */
    private ZXHNetWorkStateChangeObserver netWorkStateChangeObserver = new ZXHNetWorkStateChangeObserver() {

        @Override
        public void onDisConnect() {

        }

        @Override
        public void onConnect(netType type) {
            getAd();
            getFeaturedData();
        }

    };
    /**
     * Set only inside the task callbacks, and only for a non-null featured result or a non-empty
     * ad list; a failed or empty response leaves it false so a later trigger tries again.
     */
    private boolean isGetFeaturedDataSuccess = false;
    private boolean isGetAdSuccess = false;
    /**
     * Guards against registering the receiver and observer a second time when onCreateView runs
     * again on this same instance.
     */
    private boolean isReceiverRegistered = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreate = true;
    }

    /**
     * Plain factory with no arguments; the fragment reads nothing from a Bundle.
     */
    public static HomePagerFragment getInstance() {
        HomePagerFragment fragment = new HomePagerFragment();
        return fragment;
    }

    /**
     * Section titles indexed by page position of the well-known pager; their order matches the
     * designer, pm and supervisor lists that initFeaturedData adds as pages.
     */
    private static final String[] WELLKNOWN_DESIGNERS_TIPS = new String[] {
            "知名设计师", "优秀工长", "明星监理" };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must be assigned before initview, which reads the city name and screen width from it.
        app = (ZXHApplication) this.getActivity().getApplication();
        View view = inflater.inflate(R.layout.layout_fragment_homepager, null);
        // The new view has empty adapters, so earlier successes are reset; otherwise onResume
        // would skip the fetches and the new view would stay empty.
        isGetAdSuccess = false;
        isGetFeaturedDataSuccess = false;

        initview(view);
        // One filter covers both the ad-update and city-change actions, which mAdUpdateReceiver
        // tells apart by action.
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter(Constant.INTENT_ACTION_AD_UPDATA);
            filter.addAction(Constant.CHANGE_CITY);
            getActivity().registerReceiver(mAdUpdateReceiver, filter);
            NetStateChangeReceive.getInstance().registerNetWorkChangeObserver(
                    netWorkStateChangeObserver);
            isReceiverRegistered = true;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests anything not yet loaded, then restarts the banner timer if ads are present.
        getAd();
        getFeaturedData();
        startAutoFlow();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoFlow();
    }

    /**
     * Visibility hints arrive when this fragment is paged in or out, so the banner timer runs only
     * while the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            stopAutoFlow();
        } else {
            startAutoFlow();
        }
    }

    /**
     * Before ads have loaded there is nothing to stop, so the pager's timer is not touched.
     */
    private void stopAutoFlow() {
        if (isGetAdSuccess) {
            ((ViewPagerCustomDuration) viewPager).stopAutoFlowTimer();
        }
    };

    /**
     * Stops first so the timer restarts from a known state, and restarts only with more than one
     * page; a single ad has nothing to flow to.
     */
    private void startAutoFlow() {
        if (isGetAdSuccess) {
            ((ViewPagerCustomDuration) viewPager).stopAutoFlowTimer();
            if (((ViewPagerCustomDuration) viewPager).getAdapter() != null
                    && ((ViewPagerCustomDuration) viewPager).getAdapter()
                            .getCount() > 1) {
                ((ViewPagerCustomDuration) viewPager).startAutoFlowTimer();
            }
        }
    };

    /**
     * Undoes the registrations made in onCreateView so the activity receiver and the shared
     * observer no longer call into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mAdUpdateReceiver);
        NetStateChangeReceive.getInstance().removeRegisterNetWorkChangeObserver(
                netWorkStateChangeObserver);
    }

    /**
     * Order matters: initAdView needs the banner pager and indicator already found, initFeature
     * needs the four feature views, and initLinster needs every clickable view.
     */
    private void initview(View view) {
        homepage_change_city_rl = (RelativeLayout) view
                .findViewById(R.id.homepage_change_city_rl);
        homepage_city_tv = (TextView) view.findViewById(R.id.homepage_city_tv);
        homepage_city_tv.setText(app.getCityInfo().getC_name());
        homepage_search = (TextView) view.findViewById(R.id.homepage_search);
        fl = (FrameLayout) view.findViewById(R.id.homepage_ad_layout);
        ad_layout = view.findViewById(R.id.viewpager_layout);
        no_image = (ImageView) view.findViewById(R.id.homepage_ad_default);
        pageIndicator = (PageIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(1);
        // Banner height keeps a 640:260 ratio to the screen width with integer arithmetic; for
        // example a 1080 px wide screen gives 1080 * 260 / 640 = 438 px.
        fl.setLayoutParams(new LinearLayout.LayoutParams(app.getScreenWidth(),
                (app.getScreenWidth() * 260 / 640)));
        initAdView();
        decoration_services = (ImageView) view
                .findViewById(R.id.decoration_services);
        industry_news = (ImageView) view.findViewById(R.id.industry_news);
        decoration_school = (ImageView) view
                .findViewById(R.id.decoration_school);
        decoration_diart = (ImageView) view.findViewById(R.id.decoration_diart);

        pageIndicator_wellknown_designers = (PageIndicator) view
                .findViewById(R.id.wellknow_indicator);
        viewPager_wellknown_designers = (ViewPager) view
                .findViewById(R.id.wellknow_pager);
        wellknown_designers_tv = (TextView) view
                .findViewById(R.id.wellknown_designers_tv);
        
        pageIndicator_week_cheap = (PageIndicator) view
                .findViewById(R.id.weekcheap_indicator);
        viewPager_week_cheap = (ViewPager) view
                .findViewById(R.id.weekcheap_pager);
        initFeature();
        
        initLinster();
    }

    /**
     * Wires both featured pagers before any data arrives. Each offscreen page limit is read from
     * its adapter count at construction time, before initFeaturedData adds pages.
     */
    private void initFeature() {
        // Shows the first title before any page-change event fires.
        wellknown_designers_tv.setText(WELLKNOWN_DESIGNERS_TIPS[0]);
        wellKnowDesignerAdapter = new WellKnowDesignerAdapter(getActivity());
        viewPager_wellknown_designers.setOffscreenPageLimit(wellKnowDesignerAdapter.getCount());
        viewPager_wellknown_designers.setAdapter(wellKnowDesignerAdapter);
        pageIndicator_wellknown_designers.setViewPager(viewPager_wellknown_designers);
        pageIndicator_wellknown_designers
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // The position indexes WELLKNOWN_DESIGNERS_TIPS, so this pager can hold at
                    // most three pages; initFeaturedData adds exactly three.
                    @Override
                    public void onPageSelected(int position) {
                        wellknown_designers_tv
                                .setText(WELLKNOWN_DESIGNERS_TIPS[position]);
                        wellknown_designers_tv
                                .startAnimation(AnimationUtils
                                        .loadAnimation(getActivity(), R.anim.fade_out));
                    }

                    @Override
                    public void onPageScrolled(int position,
                            float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        weekCheapDesignerAdapter = new WeekCheapDesignerAdapter(getActivity());
        viewPager_week_cheap.setOffscreenPageLimit(weekCheapDesignerAdapter.getCount());
        viewPager_week_cheap.setAdapter(weekCheapDesignerAdapter);
        pageIndicator_week_cheap.setViewPager(viewPager_week_cheap);
    }

    /**
     * All six views share onClick, which switches on the view id.
     */
    private void initLinster() {
        homepage_change_city_rl.setOnClickListener(this);
        homepage_search.setOnClickListener(this);
        decoration_services.setOnClickListener(this);
        industry_news.setOnClickListener(this);
        decoration_school.setOnClickListener(this);
        decoration_diart.setOnClickListener(this);
    }

    /**
     * Only request code 11 with an OK result opens the IM contact screen; any other code or result
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 11:
                Intent intent = new Intent(getActivity(),
                        IMContactActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Each handled id opens one activity with no extras; an id not listed falls through and
     * nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.homepage_change_city_rl:
            startActivity(new Intent(getActivity(), LocationSelectActivity.class));
            break;
        case R.id.homepage_search:
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
            break;
        case R.id.decoration_services:
            Intent servicesIntent = new Intent(getActivity(),
                    DecorationServiceActivity.class);
            startActivity(servicesIntent);
            break;
        case R.id.industry_news:
            Intent newsIntent = new Intent(getActivity(),
                    IndustryNewsActivity.class);
            startActivity(newsIntent);
            break;
        case R.id.decoration_school:
            Intent schoolIntent = new Intent(getActivity(),
                    DecorationSchoolActivity.class);
            startActivity(schoolIntent);
            break;
        case R.id.decoration_diart:
            Intent diartIntent = new Intent(getActivity(),
                    DiaryCenterActivity.class);
            startActivity(diartIntent);
            break;

        }
    }
    
    /**
     * Skipped once loaded. A null result leaves the flag false, so the next resume, reconnect or
     * city change asks again.
     */
    private void getFeaturedData() {
    	if (!isGetFeaturedDataSuccess) {
    		DealResultListener<FeaturedDataBean> dealResultListener = new DealResultListener<FeaturedDataBean>() {
    			
    			@Override
    			public void dealResult(FeaturedDataBean result) {
    				if(result != null){
    					initFeaturedData(result);
    					isGetFeaturedDataSuccess = true;
    				}
    			}
    		};
    		// Task built with an empty bean and the listener above; the two setters before execute
    		// configure the task before it starts.
    		GetFeaturedDataTask featuredDataTask = new GetFeaturedDataTask(getActivity(), new FeaturedDataBean(), dealResultListener);
    		featuredDataTask.setNotShowNetError(true);
    		featuredDataTask.setNotShowSuccessError(true);
    		featuredDataTask.execute();
		}
	}
    
    /**
     * The well-known pager is refilled only if the designer, pm and supervisor lists each hold
     * exactly four entries; otherwise it keeps its previous pages. The goods pager is always
     * cleared and refilled, so a null or empty goods list empties it.
     */
    protected void initFeaturedData(FeaturedDataBean result) {
    	List<DesignerBean> designers = result.getDesigner();
    	List<DesignerBean> pms = result.getPm();
    	List<DesignerBean> supervisors = result.getSupervisor();
    	if(designers != null && designers.size() == 4 &&
    			pms != null && pms.size() == 4 && 
    					supervisors != null && supervisors.size() == 4){
    		List<List<DesignerBean>> designerBeans = new ArrayList<List<DesignerBean>>();
			designerBeans.add(designers);
			designerBeans.add(pms);
			designerBeans.add(supervisors);
			wellKnowDesignerAdapter.clear();
			wellKnowDesignerAdapter.addAll(designerBeans);
			wellKnowDesignerAdapter.notifyDataSetChanged();
			pageIndicator_wellknown_designers.notifyDataSetChanged();
    	}
    	List<Good> tempList = result.getGood();
    	List<List<Good>> list_goods = new ArrayList<List<Good>>();
    	if (tempList != null && tempList.size() > 0) {
			// Goods are paired two per page. Dividing by a double rounds the count up, for example
			// 5 goods give ceil(2.5) = 3 pages [0,1], [2,3], [4]; integer division would give 2
			// and drop the fifth item.
			for (int i = 0; i < Math.ceil(tempList.size() / (double) 2); i++) {
				List<Good> goods = new ArrayList<Good>();
				goods.add(tempList.get(i * 2));
				// The second slot is filled only when it exists and is non-null; the first item of
				// each pair is added unchecked.
				if(tempList.size() > i*2 + 1){
					Good good = tempList.get(i*2 + 1);
					if(good != null){
						goods.add(good);
					}
				}
				list_goods.add(goods);
			}
		}
    	weekCheapDesignerAdapter.clear();
    	weekCheapDesignerAdapter.addAll(list_goods);
    	weekCheapDesignerAdapter.notifyDataSetChanged();
    	pageIndicator_week_cheap.notifyDataSetChanged();
    	
	}

	/**
	 * Same pattern as getFeaturedData, but success needs a non-empty list, so an empty response
	 * keeps the default image and allows a retry.
	 */
	private void getAd() {
        if (!isGetAdSuccess) {
            HasHeadListWithoutListviewAsyncTask.DealListResultListener<Advertise> dListener = new HasHeadListWithoutListviewAsyncTask.DealListResultListener<Advertise>() {
                @Override
                public void dealResult(List<Advertise> list) {
                    if (list != null && list.size() > 0) {
                        initAd(list);
                        isGetAdSuccess = true;
                    }
                }
            };
            GetADTask adTask = new GetADTask(getActivity(), new Advertise(),
                    dListener);
            adTask.setNotShowNetError(true);
            adTask.execute();
        }

    }

    /**
     * The pager starts with an empty adapter, and initAd fills it later.
     */
    private void initAdView() {
        adAdapter = new AdvertiseAdapter(getActivity());
        viewPager.setAdapter(adAdapter);
        ((ViewPagerCustomDuration) viewPager).setScrollDuration(1000);
        pageIndicator.setViewPager(viewPager);
        // Every page selection, including a user swipe, stops and restarts the auto-flow timer.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((ViewPagerCustomDuration) viewPager).stopAutoFlowTimer();
                ((ViewPagerCustomDuration) viewPager).startAutoFlowTimer();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Swaps the default image for the banner, replaces the adapter contents, and restarts the
     * timer only when there is more than one ad.
     */
    private void initAd(List<Advertise> list) {
        if (list != null && list.size() > 0) {
            no_image.setVisibility(View.GONE);
            ad_layout.setVisibility(View.VISIBLE);
            // Clears the adapter's own list before addAll, so a repeat load replaces the ads
            // instead of appending to them.
            adAdapter.getList().clear();
            adAdapter.addAll(list);
            adAdapter.notifyDataSetChanged();

            ((ViewPagerCustomDuration) viewPager).stopAutoFlowTimer();
            if (((ViewPagerCustomDuration) viewPager).getAdapter().getCount() > 1) {
                ((ViewPagerCustomDuration) viewPager).startAutoFlowTimer();
            }
            // The indicator is refreshed after the adapter so it reflects the new page count.
            pageIndicator.notifyDataSetChanged();
        }

    }

    /**
     * Unlike getAd, this refetches even after a successful load, so the broadcast can replace ads
     * already shown. A city change also refetches the featured data and shows the new city.
     */
    private BroadcastReceiver mAdUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.CHANGE_CITY.equals(intent.getAction())) {
                // The name is re-read from the application object, so the new city must already be
                // stored there when the broadcast is sent.
                homepage_city_tv.setText(app.getCityInfo().getC_name());
                // Clearing the flag is what lets getFeaturedData run again after a load has
                // already succeeded.
                isGetFeaturedDataSuccess = false;
                getFeaturedData();
            }
            // Same callback as in getAd, so a successful load here also sets isGetAdSuccess and
            // later onResume calls skip the ad request.
            HasHeadListWithoutListviewAsyncTask.DealListResultListener<Advertise> dListener = new HasHeadListWithoutListviewAsyncTask.DealListResultListener<Advertise>() {
                @Override
                public void dealResult(List<Advertise> list) {
                    if (list != null && list.size() > 0) {
                        initAd(list);
                        isGetAdSuccess = true;
                    }
                }
            };
            GetADTask adTask = new GetADTask(getActivity(), new Advertise(),
                    dListener);
            adTask.setNotShowNetError(true);
            adTask.execute();
        }
    };

}
