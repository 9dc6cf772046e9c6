/*
 * Loads one page of list data in the background and feeds it into either a pull-to-refresh list or
 * a plain ListView with footer, sharing paging state through RefreshInfo. onPreExecute shows an
 * optional dialog and prepares the list. doInBackground runs the subclass's onDoInBackgroup, maps
 * three known exceptions to codes 1 to 3, and steps the page back on failure. onPostExecute
 * dismisses the dialog and stops if the Activity is finishing. It then either runs an error hook
 * that installs an empty view, or parses the data's JSON array into T items. Those items go to
 * ViewUtil, or to onAfterNoRefresh when there is no RefreshInfo.
 */
package com.jalrarix.zxh.task.hashead;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.application.BaseApplication;
import com.jalrarix.core.bean.common.CommonTaskInfo;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.json.JSONArray;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.util.TimeUtil;
import com.jalrarix.core.util.ViewUtil;
import com.jalrarix.core.view.ListFooterView;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.dialog.LoadingDialog;
import com.jalrarix.zxh.ui.fragment.RefreshListFragment;
import com.jalrarix.zxh.ui.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public abstract class HasHeadListAsyncTask<T> extends AsyncTask<Object, Object, CommonTaskInfo<HasHeadResult>> {
    protected ListView            listView;
    protected ListFooterView footerView;
    protected RefreshInfo         listRefresh;
    protected BaseListAdapter<T> adapter;
    private PullToRefreshListView pullListView;
    /**
     * A dialog is shown only when this is above 0. Only the first constructor sets it, so the
     * other constructors never show a dialog.
     */
    protected int                 loadingresid;
    protected Object[]             params;
    protected LoadingDialog       loadingDialog;
    protected Context             context;
    protected BaseApplication     mApplication;
    /**
     * When false, a server-reported failure (data present with a code other than 1) completes the
     * list silently, without a toast.
     */
    protected boolean           isShowResultError =true;
    /**
     * Type sample whose runtime class is instantiated for every array element in getWithList.
     */
    protected T instance;

    public HasHeadListAsyncTask(Context context, int loadingresid, PullToRefreshListView pullListView,
                             RefreshInfo listRefresh, BaseListAdapter<T> adapter, T instance) {

        this.context = context;
        this.loadingresid = loadingresid;
        this.pullListView = pullListView;
        this.listRefresh = listRefresh;
        this.adapter = adapter;
        // Every constructor casts context to Activity, so the context must be an Activity or
        // construction throws ClassCastException.
        this.mApplication = (BaseApplication) ((Activity) context).getApplication();
        this.instance = instance;
    }

    public HasHeadListAsyncTask(Context context, ListView listView, RefreshInfo listRefresh,
                             BaseListAdapter<T> adapter, T instance) {

        this.context = context;
        this.listRefresh = listRefresh;
        this.adapter = adapter;
        this.listView = listView;
        this.mApplication = (BaseApplication) ((Activity) context).getApplication();
        this.instance = instance;
    }

    public HasHeadListAsyncTask(Context context, ListView listView, ListFooterView footerView, RefreshInfo listRefresh, BaseListAdapter<T> adapter, T instance) {

        this.context = context;
        this.listRefresh = listRefresh;
        this.footerView = footerView;
        this.adapter = adapter;
        this.listView = listView;
        this.mApplication = (BaseApplication) ((Activity) context).getApplication();
        this.instance = instance;
    }

    public HasHeadListAsyncTask(Context context, PullToRefreshListView pullListView,
                                RefreshInfo listRefresh, BaseListAdapter<T> adapter, T instance) {

        this.context = context;
        this.listRefresh = listRefresh;
        this.adapter = adapter;
        this.pullListView = pullListView;
        this.mApplication =(BaseApplication)((Activity) context).getApplication();
        this.instance = instance;
    }


    /**
     * Takes both the adapter and the pull-to-refresh view from the fragment. params is kept for
     * subclasses to read in onDoInBackgroup.
     */
    public HasHeadListAsyncTask(Context context, RefreshListFragment<T> listFragment, RefreshInfo listRefresh, T instance,Object... params) {
        this.context = context;
        this.listRefresh = listRefresh;
        this.adapter = listFragment.getListAdapter();
        this.pullListView = listFragment.getRefreshListview();
        this.mApplication = (BaseApplication) ((Activity) context).getApplication();
        this.params = params;
        this.instance = instance;
    }

    public HasHeadListAsyncTask(Context context,T instance) {

        this.context = context;
        this.mApplication = (BaseApplication) ((Activity) context).getApplication();
        this.instance = instance;
    }

    /**
     * Created once and reused, so the dismiss in onPostExecute hits the same dialog that
     * onPreExecute showed.
     */
    public LoadingDialog getLoadingDialog() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.style.dialog, loadingresid);
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }


    @Override
    protected void onPreExecute() {

        if (loadingresid > 0) {
            getLoadingDialog().show();
        }

        // The pull-to-refresh view takes precedence. The ListView and footer are used only when no
        // pull view was given.
        if (listRefresh != null) {
            if (pullListView != null) {
                ViewUtil.onPreLoadingListData(listRefresh, pullListView, adapter);
            } else {
                ViewUtil.onPreLoadingListData(listRefresh, listView, footerView);
            }
        }

    }

    public void setShowResultError(boolean showResultError) {
        this.isShowResultError = showResultError;
    }

    // result codes: 0 success, 1 network unavailable, 2 http api error, 3 parse error
    @Override
    protected CommonTaskInfo<HasHeadResult> doInBackground(Object... params) {

        // Any exception other than the three caught below is not handled here and propagates out
        // of the task.
        CommonTaskInfo<HasHeadResult> commonTaskInfo = new CommonTaskInfo<HasHeadResult>();
        commonTaskInfo.setResult(0);
        HasHeadResult t = null;
        boolean catchE = false;
        try {
            t = onDoInBackgroup();
        } catch (NetworkUnavailableException e) {
            CorePreferences.ERROR(e);
            catchE = true;
            commonTaskInfo.setResult(1);
        } catch (HtppApiException e) {
            CorePreferences.ERROR(e);
            catchE = true;
            commonTaskInfo.setResult(2);
        } catch (HttpParseException e) {
            CorePreferences.ERROR(e);
            catchE = true;
            commonTaskInfo.setResult(3);
        }
        // Runs after the catch blocks, so it sees whether any of the three exceptions occurred.
        pageDecrement(catchE);

        commonTaskInfo.setData(t);

        return commonTaskInfo;
    }

    /**
     * Undoes the page step only for a failed load-more (refresh false). For example, a failed
     * request with page 3 leaves page at 2. A failed refresh keeps its page unchanged.
     */
    private void pageDecrement(boolean catchE) {

        // Without a RefreshInfo there is no page to step back.
        if (catchE && listRefresh != null && !listRefresh.refresh) {
            listRefresh.page--;
        }
    }

    /**
     * Runs on the worker thread. Returning null with no exception is treated as success, and
     * onPostExecute then shows no items.
     */
    public abstract HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException;

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(CommonTaskInfo<HasHeadResult> result) {

        // Dismissed before the finishing check, so the dialog is closed even when the rest of the
        // handling is skipped.
        if (loadingresid > 0) {
            getLoadingDialog().dismiss();
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // The three error branches complete pullListView only when it is set. A refresh is
        // stamped with the current time in seconds.
        if (result.getResult() == 1) {

            if (pullListView != null && listRefresh != null && listRefresh.refresh) {
                pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System.currentTimeMillis() / 1000));
            } else if (pullListView != null) {
                pullListView.onRefreshComplete();
            }
            onNetworkUnavailable();

        } else if (result.getResult() == 2) {

            if (pullListView != null && listRefresh != null && listRefresh.refresh) {
                pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System.currentTimeMillis() / 1000));
            } else if (pullListView != null) {
                pullListView.onRefreshComplete();
            }
            onHttpRequestError();
        } else if (result.getResult() == 3) {
            if (pullListView != null && listRefresh != null && listRefresh.refresh) {
                pullListView.onRefreshComplete(TimeUtil.toDateAndTime(System.currentTimeMillis() / 1000));
            } else if (pullListView != null) {
                pullListView.onRefreshComplete();
            }
            onParseError();
        } else {
            // v stays null if the data or its JSON cannot be parsed. The parse exception is
            // swallowed, and handling continues with a null list.
            List<T> v = null;
            try {

                v = getWithList(result.getData().getData(), instance);
            } catch (Exception e) {
                try {
                    throw new Exception("list json data parse error:");
                } catch (Exception e1) {
                }
            }
            // Success also covers a null HasHeadResult. In that case getWithList fails, v is null,
            // and the null list goes on to ViewUtil or onAfterNoRefresh.
            if (result.getData() == null || 1 == result.getData().getResult()) {
                if (listRefresh == null) {
                    onAfterNoRefresh(v);
                } else {
                    if (pullListView != null) {
                        ViewUtil.onListDataComplete(context, v, listRefresh, adapter, pullListView);
                    } else {
                        ViewUtil.onListDataComplete(context, v, listRefresh, adapter, listView, footerView);
                    }
                    // onAfterRefresh and the blank empty view apply only to a refresh, not to a
                    // load-more page.
                    if (listRefresh.isRefresh()) {
                        onAfterRefresh(v);
                        setEmptyView(0);
                    }
                }
            } else {
                // Server-reported failure: the pull view is completed without a time stamp, and
                // the server's message may be toasted.
                if (pullListView != null) {
                    pullListView.onRefreshComplete();
                }
                if(isShowResultError) {
                    ActivityUtil.showToast(context, result.getData().getMsg() + "");
                }
            }
        }

    }

    /**
     * An empty view is installed only when a pull view exists and has none yet. The first one set
     * stays, and later messages never replace it.
     */
    protected void setEmptyView(int msg) {

        if (pullListView != null) {
            if (pullListView.getActureListView().getEmptyView() == null)
                pullListView.setEmptyView(new EmptyView(context, msg));

        }
    }

    /**
     * The local T shadows the class's T. Each array element is copied into a new object of t's
     * class, and an empty array gives an empty list. Any failure is rethrown with the raw string
     * in the message.
     */
    protected <T> List<T> getWithList(String result, T t) throws Exception {

        try {
            List<T> list = new ArrayList<T>();
            JSONArray aJsonArray = new JSONArray(result);
            if (aJsonArray != null) {
                for (int i = 0; i < aJsonArray.length(); i++) {
                    T object = (T) ReflectUtil.copy(t.getClass(), aJsonArray.getJSONObject(i));
                    list.add(object);
                }
            }
            return list;
        } catch (Exception e) {
            throw new Exception("data parese  occurs exception:" + result, e);
        }

    }

    /**
     * Default does nothing. A subclass can read the freshly loaded first page here.
     */
    protected void onAfterRefresh(List<T> v) {
        //do nothing
    }

    /**
     * Called instead of ViewUtil when there is no RefreshInfo, with the parsed list or null.
     */
    protected void onAfterNoRefresh(List<T> v) {
        //do nothing
    }

    /**
     * The error hooks default to an empty view whose text matches the error. A subclass may
     * override them.
     */
    protected void onNetworkUnavailable() {
        setEmptyView(R.string.text_network_unavailable);
    }

    protected void onHttpRequestError() {
        setEmptyView(R.string.text_http_request_error);
    }

    protected void onParseError() {
        setEmptyView(R.string.text_http_parse_error);
    }

    protected void onDialogCancel() {

    }

}
