/*
 * Fills a pull-to-refresh list through ZXHBaseListAsyncTask. The list view and adapter come either
 * directly or from a RefreshListFragment, and extra params are stored for subclasses. After a
 * refresh it installs a blank EmptyView. On network, HTTP or parse errors it installs an EmptyView
 * with the matching message. Each empty view takes effect only if the list has none yet, and the
 * base class decides when these hooks run.
 */
package com.jalrarix.zxh.task.hashead;

import android.content.Context;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.base.ZXHBaseListAsyncTask;
import com.jalrarix.zxh.ui.fragment.RefreshListFragment;
import com.jalrarix.zxh.ui.view.EmptyView;

import java.util.List;

public abstract class NoHeadCommonListTask<T> extends
        ZXHBaseListAsyncTask<T> {

    /**
     * Set by the varargs constructors. The first constructor leaves it null.
     */
    protected Object[] params;


    public NoHeadCommonListTask(Context context, RefreshListFragment<T> listFragment, RefreshInfo listRefresh) {
        super(context, listFragment.getRefreshListview(), listRefresh, listFragment.getListAdapter());
    }

    public NoHeadCommonListTask(Context context, PullToRefreshListView pullListView,
                                RefreshInfo listRefresh, BaseListAdapter<T> adapter, Object... params) {
        super(context, pullListView, listRefresh, adapter);
        this.params = params;
    }

    public NoHeadCommonListTask(Context context, RefreshListFragment<T> listFragment, RefreshInfo listRefresh, Object... params) {
        super(context, listFragment.getRefreshListview(), listRefresh, listFragment.getListAdapter());
        this.params = params;
    }

        /**
         * Calls the base hook first, then adds a blank empty view, which is a no-op if one is
         * already set.
         */
        @Override
    protected void onAfterRefresh(List<T> v) {
        super.onAfterRefresh(v);
        setEmptyView(0);
    }

    /**
     * The first empty view installed wins. Later errors or refreshes leave it unchanged.
     */
    private void setEmptyView(int msg) {

        if (getPullListView() != null) {
            if (getPullListView().getActureListView().getEmptyView() == null)
                getPullListView().setEmptyView(new EmptyView(context, msg));

        }
    }

    /**
     * These error hooks replace the base behaviour entirely, since they do not call super.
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
