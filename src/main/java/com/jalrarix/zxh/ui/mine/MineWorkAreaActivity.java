/*
 * Shows a pull-to-refresh list of construction sites loaded from the app API. Pulling the header
 * reloads the list and pulling the footer asks for more. Both paths change the refresh flag on one
 * shared RefreshInfo and then start a new GetConstructionListTask. Each task gets the list view,
 * the adapter and that RefreshInfo, so the task is what fills the adapter and updates the list.
 */
package com.jalrarix.zxh.ui.mine;

import android.content.Context;
import android.os.Bundle;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.ConstructionSite;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.ConstructionListAdapter;
import com.jalrarix.zxh.ui.view.Topbar;

public class MineWorkAreaActivity extends BaseCommonActivity {

    private static final String TAG = "ConstructionSiteActivity";
    private Topbar topbar;
    private PullToRefreshListView listView;

    private ConstructionListAdapter adapter;
    private RefreshInfo refreshInfo;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.construction_site_layout);
    }

    @Override
    protected void initView() {
        topbar = (Topbar) findViewById(R.id.topbar);
        listView = (PullToRefreshListView) findViewById(R.id.construction_site_list);
        adapter = new ConstructionListAdapter(this);
        listView.setAdapter(adapter);
        // The two pulls lead to refresh() and getMore(). Those two methods differ only in the
        // refresh flag they set before launching a task.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                refresh();
            }

            @Override
            public void onFooterRefresh() {
                getMore();
            }
        });
    }

    @Override
    protected void initData() {
        // Both refresh() and getMore() dereference refreshInfo, so it must exist before either
        // runs. The refresh() call here also does the first load.
        refreshInfo = new RefreshInfo();
        refreshInfo.setHasFooter(true);
        refresh();
    }

    private void getMore() {
        // The same RefreshInfo object is reused for every request. Only its refresh flag changes,
        // and it is false here for a footer load.
        refreshInfo.setRefresh(false);
        new GetConstructionListTask(this, listView, refreshInfo, adapter, new ConstructionSite()).execute();
    }

    private void refresh() {
        refreshInfo.setRefresh(true);
        new GetConstructionListTask(this, listView, refreshInfo, adapter, new ConstructionSite()).execute();
    }

    class GetConstructionListTask extends HasHeadListAsyncTask<ConstructionSite> {

        public GetConstructionListTask(Context context, PullToRefreshListView pull_refresh_list,
                RefreshInfo listRefresh, BaseListAdapter<ConstructionSite> adapter, ConstructionSite instance) {
            super(context, pull_refresh_list, listRefresh, adapter, instance);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            // listRefresh is the RefreshInfo passed in through the constructor. The API call
            // therefore sees whichever flag refresh() or getMore() set just before execute().
            return ZXHApplication.getInstance().getApi().getConstructionList(listRefresh);
        }
    }
}
