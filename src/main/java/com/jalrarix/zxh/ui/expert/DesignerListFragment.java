/*
 * Shows a pull-to-refresh list of experts of one type that match a keyword, and it is meant to be
 * embedded in a search screen. onCreateView inflates the shared find_expert layout and hides its
 * top bar and tab strip. It then wires refresh, paging and item clicks and loads the first batch.
 * Each load runs a FindExpertTask whose request goes through initDoInBackgroup with the type,
 * keyword and page. After the task finishes, onAfterRefresh reports the result count to an
 * optional HomeSearchFinishListener and sets the empty-view text.
 */
package com.jalrarix.zxh.ui.expert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.HomeSearchFinishListener;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.tool.SelectListUtil;
import com.jalrarix.zxh.ui.adapter.FindExpertAdapter;
import com.jalrarix.zxh.ui.util.PropertiesUtil;
import com.jalrarix.zxh.ui.view.EmptyView;
import com.jalrarix.zxh.ui.view.RoundRectPagerSlidingTabStrip;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DesignerListFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "DesignerListFragment";

    /**
     * These codes match ExpertDetailActivity's constants and choose which detail screen an item
     * click opens; the type is also sent with the list request.
     */
    public static final int DESIGNER = 1;
    public static final int WORKLEADER = 2;
    public static final int SUPERVISIOR = 3;

    protected int type;

    private String keyword;

    protected PullToRefreshListView mListView;
    protected RefreshInfo refreshInfo;
    protected FindExpertAdapter adapter;
    protected SelectListUtil<String, Category> util;

    protected RoundRectPagerSlidingTabStrip topRadioGroup;
    protected List<String> sortKeys;
    protected List<String> sortNames;
    protected String sort;
    private HomeSearchFinishListener searchEndListener;
    private EmptyView emptyView;

    /**
     * String resource for the no-items message; 0 means load_error is used.
     */
    private int resid;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments are read on attach, before onCreateView starts the first request, so type
        // and keyword are already set; a missing type becomes 0, and item clicks then open
        // nothing.
        type = getArguments().getInt("type", 0);
        keyword = getArguments().getString("keywords");

    }

    /**
     * Stores type and keyword in the argument bundle, which onAttach reads back.
     */
    public static DesignerListFragment newInstance(int type, String keywords) {
        DesignerListFragment frag = new DesignerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keywords", keywords);
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty view is created here so that onAfterRefresh can attach it after a load.
        emptyView=new EmptyView(getActivity(), R.string.load_error);
        mainView = LayoutInflater.from(getActivity()).inflate(R.layout.find_expert, null);
        // initView must run before initData, because initData uses mListView and topRadioGroup.
        initView();
        initData();
        return mainView;
    }

    private View mainView;

    protected void initView() {
        mListView = (PullToRefreshListView) mainView.findViewById(R.id.find_expert_list);
        topRadioGroup = (RoundRectPagerSlidingTabStrip) mainView.findViewById(R.id.find_expert_group);
    }

    protected void initData() {
        // The layout's own top bar and sort strip are hidden, but initTopRadioGroup still
        // configures the strip.
        mainView.findViewById(R.id.topbar_find_expert).setVisibility(View.GONE);
        mainView.findViewById(R.id.find_expert_group).setVisibility(View.GONE);
        util = new SelectListUtil<String, Category>();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                refreshData();
            }

            @Override
            public void onFooterRefresh() {
                getMoreData();
            }
        });
        adapter = new FindExpertAdapter(getActivity());
        mListView.setAdapter(adapter);
        // Empty hook that subclasses can override to attach extra behaviour to the adapter.
        initRefreshListener(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked expert's dp_id is passed as the "dp_id" extra, which the detail
                // screen reads to load the profile.
                String dp_id = adapter.getItem(position).getDp_id();
                Intent intent = null;
                switch (type) {
                    case 1:
                        intent = new Intent(getActivity(), DesignerDetailActivity.class);
                        intent.putExtra("dp_id", dp_id);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), WorkLeaderDetailActivity.class);
                        intent.putExtra("dp_id", dp_id);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), SuperviorDetailActivity.class);
                        intent.putExtra("dp_id", dp_id);
                        startActivity(intent);
                        break;
                    // Type 0 or any other unknown value opens nothing.
                    default:
                        break;
                }
            }
        });

        initTopRadioGroup();
        refreshInfo = new RefreshInfo();
        // The footer is enabled so the list can ask for further pages through onFooterRefresh.
        refreshInfo.setHasFooter(true);
        refreshData();
    }

    protected void getMoreData() {
        // The refresh flag is false for a load-more request; initDoInBackgroup sends
        // refreshInfo.page with it.
        refreshInfo.setRefresh(false);
        new FindExpertTask(getActivity(), mListView, refreshInfo, adapter, new ExpertBean()).execute();
    }

    protected void refreshData() {
        refreshInfo.setRefresh(true);
        new FindExpertTask(getActivity(), mListView, refreshInfo, adapter, new ExpertBean()).execute();
    }

    /**
     * This is an inner class so it can read the fragment's type, sort, refreshInfo, listener and
     * empty-view fields directly.
     */
    class FindExpertTask extends HasHeadListAsyncTask<ExpertBean> {
        public FindExpertTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
                              BaseListAdapter<ExpertBean> adapter, ExpertBean instance) {
            super(context, listView, listRefresh, adapter, instance);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
                HttpParseException {
            // Delegates to initDoInBackgroup so that subclasses can change the request.
            return initDoInBackgroup(refreshInfo, type, sort);
        }

        @Override
        protected void onAfterRefresh(List<ExpertBean> datas) {
            // A null list is reported as a count of 0, so the listener always gets a number when
            // it is set.
            if (searchEndListener != null) {
                if (datas != null) {
                    searchEndListener.onHomeSearchEnd(TAG, datas.size());
                } else {
                    searchEndListener.onHomeSearchEnd(TAG, 0);
                }
            }

            // The empty view is attached only once, after the first completed load, so it does not
            // show before any data has been requested.
            if (mListView.getActureListView().getEmptyView() == null) {
                mListView.setEmptyView(emptyView);
            }
            // With no items, the message is the resource given to setEmptyView, or load_error when
            // none was set.
            if (datas == null || datas.size() == 0) {
                ((TextView) emptyView.findViewById(R.id.tv_nodata))
                        .setText(resid == 0 ? R.string.load_error : resid);
            }
        }

    }

    protected void initRefreshListener(FindExpertAdapter adapter) {

    }

    /**
     * Raw properties resource listing the sort options; subclasses may return a different one.
     */
    protected int initRawResource() {
        return R.raw.sort;

    }

    protected void initTopRadioGroup() {
        // Each entry is inverted: the property value becomes the tab title and the property key
        // becomes the sort value. If two properties have the same value, they collapse into one
        // tab that keeps its first position but takes the later key.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        int resource = initRawResource();
        Iterator<Map.Entry<String, String>> ite = PropertiesUtil.getProperties(getActivity(), resource);
        while (ite.hasNext()) {
            Map.Entry<String, String> entry = ite.next();
            map.put(entry.getValue(), entry.getKey());
        }
        // Both lists are copied in the same map order, so title i and sort key i belong together.
        final List<String> keys = Arrays.asList(map.keySet().toArray(new String[0]));
        final List<String> values = Arrays.asList(map.values().toArray(new String[0]));
        topRadioGroup.setTitles(keys);
        topRadioGroup.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting tab i sets sort to the i-th key and reloads the list in refresh mode.
                sort = values.get(position);
                refreshData();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        topRadioGroup.setCurrentTab(0);

    }

    // 发请求
    protected HasHeadResult initDoInBackgroup(RefreshInfo refreshInfo, int type,
                                              String sort) throws HtppApiException, NetworkUnavailableException,
            HttpParseException {
        HasHeadResult list = null;
        try {
            // Type, keyword and page are sent; the sort argument is not used.
            // An UnsupportedEncodingException leaves list null.
            list = ZXHApplication.getInstance().getApi().getDesignerPmList(type, keyword, refreshInfo.page);
        } catch (UnsupportedEncodingException e) {
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Stores the string resource shown after a load that returns no items; 0 keeps load_error.
     */
    public void setEmptyView(int resid) {
        this.resid = resid;
    }

    /**
     * Returns 0 before onCreateView has created the adapter.
     */
    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;

    }

    /**
     * Optional; while it is null, onAfterRefresh skips the count report.
     */
    public void setOnSearchEndListener(HomeSearchFinishListener searchEndListener) {
        this.searchEndListener = searchEndListener;
    }

}
