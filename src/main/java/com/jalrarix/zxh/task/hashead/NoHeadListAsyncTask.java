/*
 * List task on ZXHBaseListAsyncTask that shows empty views on a pull-to-refresh list. The
 * constructors only forward their arguments to the base class. After a refresh it installs a blank
 * EmptyView, and each error hook installs one carrying the matching message. An empty view is
 * added only when getPullListView returns a view that has none, so the first one installed stays.
 */
package com.jalrarix.zxh.task.hashead;

import android.content.Context;
import android.widget.ListView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.ListFooterView;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.base.ZXHBaseListAsyncTask;
import com.jalrarix.zxh.ui.view.EmptyView;

import java.util.List;

public abstract class NoHeadListAsyncTask<T> extends ZXHBaseListAsyncTask<T> {

    public NoHeadListAsyncTask(Context context, int loadingresid, PullToRefreshListView pullListView,
                               RefreshInfo listRefresh, BaseListAdapter<T> adapter) {
        super(context, loadingresid, pullListView, listRefresh, adapter);
    }

    public NoHeadListAsyncTask(Context context) {
        super(context);
    }

    public NoHeadListAsyncTask(Context context, PullToRefreshListView listview, RefreshInfo refreshInfo, BaseListAdapter<T> adapter) {
        super(context, listview, refreshInfo, adapter);
    }

    public NoHeadListAsyncTask(Context context, ListView listView, ListFooterView footerView, RefreshInfo refreshInfo, BaseListAdapter<T> adapter) {
        super(context, listView, footerView, refreshInfo, adapter);
    }

    /**
     * Base handling runs first, then a blank empty view is added if the list still lacks one.
     */
    @Override
    protected void onAfterRefresh(List<T> v) {
        super.onAfterRefresh(v);
        setEmptyView(0);
    }

    /**
     * Protected so subclasses can install their own message. The first call that succeeds fixes
     * the view.
     */
    protected void setEmptyView(int msg) {

        if (getPullListView() != null) {
            if (getPullListView().getActureListView().getEmptyView() == null)
                getPullListView().setEmptyView(new EmptyView(context, msg));

        }
    }

    /**
     * These error hooks replace the base behaviour without calling super, so an empty view is the
     * only reaction to an error here.
     */
    @Override
    protected void onNetworkUnavailable() {
        setEmptyView(R.string.text_network_unavailable);
    }

    @Override
    protected void onHttpRequestError() {
        setEmptyView(R.string.text_http_request_error);
    }

    @Override
    protected void onParseError() {
        setEmptyView(R.string.text_http_parse_error);
    }

}
