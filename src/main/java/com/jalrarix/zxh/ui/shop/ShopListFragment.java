/*
 * Paged goods list in a pull-to-refresh staggered grid. GetShopListTask fills it from the app API,
 * using the current filter in util and the paging state in refreshInfo. Pulling the header
 * reloads, pulling the footer appends, and tapping an item opens ShopItemDetailActivity with the
 * good's id. The first load waits until the fragment is visible and has a view; both
 * setUserVisibleHint and onActivityCreated check this, and isInit makes it happen once. The right
 * button edits the filter in SelectActivity, and the extra button opens ShopSearchActivity.
 */
package com.jalrarix.zxh.ui.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.HasHeadListAsyncTaskStaggered;
import com.jalrarix.zxh.task.hashead.HasHeadListWithoutListviewAsyncTask;
import com.jalrarix.zxh.tool.SelectListUtil;
import com.jalrarix.zxh.ui.adapter.ShopListAdapter;
import com.jalrarix.zxh.ui.select.SelectActivity;
import com.jalrarix.zxh.ui.view.PullToRefreshStaggeredGridView;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.List;

public class ShopListFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ShopListAcitivity"; 
    protected ShopListAdapter adapter;
    protected RefreshInfo refreshInfo;
    protected PullToRefreshStaggeredGridView grid;
    private Topbar shop_list_topbar;
    private SelectListUtil<String,Category> util;
    private BroadcastReceiver favReceiver;
    private boolean isInit;
    private HasHeadListWithoutListviewAsyncTask.DealListResultListener<Good> listener;

    /**
     * Returns a plain new fragment with no arguments.
     */
    public static ShopListFragment getInstance(){
        ShopListFragment f = new ShopListFragment();
        return f;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can report visibility before the view exists, and the getView check then leaves
        // the load to onActivityCreated. If this tab is shown first, onActivityCreated loads it.
        // If the tab is selected later, the load happens here.
        if(isVisibleToUser && !isInit && getView() != null){
            isInit = true;
            refresh();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_list_layout, null);
        shop_list_topbar = (Topbar) view.findViewById(R.id.shop_list_topbar);
        shop_list_topbar.getLeftButton().setOnClickListener(this);
        shop_list_topbar.getExtraBtn().setVisibility(View.VISIBLE);
        shop_list_topbar.getLeftButton().setVisibility(View.GONE);
        shop_list_topbar.setTitle("建材商城");
        shop_list_topbar.setRightButton("筛选");
        shop_list_topbar.setRightListener(this);
        shop_list_topbar.setExtraBtnListener(this);

        grid = (PullToRefreshStaggeredGridView) view.findViewById(R.id.staggered_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShopItemDetailActivity.class);
                // Passes the tapped good's id to the detail screen under "id".
                intent.putExtra("id", ((Good)parent.getItemAtPosition(position)).getG_id());
                startActivity(intent);
            }
        });
        adapter = new ShopListAdapter(getActivity());
        grid.setAdapter(adapter);

        grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                refresh();
            }

            @Override
            public void onFooterRefresh() {
                getMore();
            }

        });
        // refresh and getMore both read refreshInfo, so neither may run before onCreateView. The
        // getView and onActivityCreated checks ensure this for the first load.
        refreshInfo = new RefreshInfo();
        refreshInfo.setHasFooter(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh SelectListUtil serves as the filter until SelectActivity returns an edited one.
        util = new SelectListUtil<String, Category>();
        // Any "com.jalrarix.zxh.FAV" broadcast reloads the list. It is registered on the activity
        // here and unregistered in onDestroy, so the two must stay paired.
        if (favReceiver == null) {
        favReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("com.jalrarix.zxh.FAV"))
                    refresh();
            }
        };

        getActivity().registerReceiver(favReceiver, new IntentFilter("com.jalrarix.zxh.FAV"));
        }
        // Covers the case where the fragment was already visible before its view existed.
        if(getUserVisibleHint() && !isInit){
            isInit = true;
            refresh();
        }
    }
    
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(favReceiver);
        super.onDestroy();
    }

    /**
     * 加载更多
     */
    protected void getMore() {
        // setRefresh(false) marks this fetch as the next page to append. refresh sets true, so the
        // list reloads from the start instead.
        refreshInfo.setRefresh(false);
        new GetShopListTask(getActivity(), -1, grid, refreshInfo, adapter,new Good()).execute();
    }

    /**
     * 刷新数据
     */
    protected void refresh() {
        refreshInfo.setRefresh(true);
        new GetShopListTask(getActivity(), -1, grid, refreshInfo, adapter,new Good()).execute();
    }

    /**
     * onDoInBackgroup reads refreshInfo and util from the fragment when it runs, so a filter
     * chosen while a fetch is in progress applies only to the next fetch.
     */
    class GetShopListTask extends HasHeadListAsyncTaskStaggered<Good> {
        public GetShopListTask(Context context, int loadingResId,
                PullToRefreshStaggeredGridView gridView, RefreshInfo listRefresh,
                BaseListAdapter<Good> adapter, Good instance) {
            super(context, loadingResId, gridView, listRefresh, adapter, instance);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException,
                HtppApiException, HttpParseException {
            return ZXHApplication.getInstance().getApi().getShopGoodsList(refreshInfo, util);
        }
        @Override
        protected void onAfterRefresh(List<Good> v) {
            super.onAfterRefresh(v);
            if (v != null) {
                v.size();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                Intent intent = new Intent(getActivity(), SelectActivity.class);
                intent.putExtra("selectType", 2);
                // Sends the current filter as a serializable extra. onActivityResult reads the
                // edited filter back under the same key.
                intent.putExtra("select_util", util);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_extra:
                intent = new Intent(getActivity(), ShopSearchActivity.class);
                // Opens the search screen.
                startActivity(intent);
                break;
        }

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result replaces the filter and reloads. A cancel keeps the current filter and
        // list.
        if(resultCode == Activity.RESULT_OK){
            util = (SelectListUtil<String, Category>) data.getSerializableExtra("select_util");
            refresh();
        }
    }
}
