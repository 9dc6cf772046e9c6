/*
 * Shows a paged, pull-to-refresh list of news items and opens a detail screen for the tapped item.
 * initData sets the list up for pulls from both ends, attaches the adapter and then loads the
 * first page itself. Each pull sets the refresh flag on the shared RefreshInfo and starts a new
 * GetNewsListTask. That task is handed the list view, the RefreshInfo and the adapter, and fetches
 * the page held in refreshInfo.page in its background method.
 */
package com.jalrarix.zxh.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.NewsModel;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;
import com.jalrarix.zxh.ui.adapter.NewsListAdapter;

import java.io.UnsupportedEncodingException;

public class IndustryNewsActivity extends BaseCommonActivity {

    private PullToRefreshListView newsListView;
    private ZXHApplication app;
    private NewsListAdapter<NewsModel> newsAdapter;
    private RefreshInfo refreshInfo;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.industry_news_layout);
    }

    @Override
    protected void initView() {
        newsListView = (PullToRefreshListView) findViewById(R.id.industry_news_list);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title)).setText("行业快讯");
        app = (ZXHApplication) mApplication;
        // Shared by both refresh paths and by every task; each task reads its page and the refresh
        // flag that was set just before it was started.
        refreshInfo = new RefreshInfo();
        refreshInfo.setHasFooter(true);
        // MODE_BOTH allows a pull at the top (header refresh) and a pull at the bottom (footer
        // refresh), which match the two listener callbacks below.
        newsListView.setmMode(PullToRefreshBase.MODE_BOTH);
        newsListView.setFooterViewVisible(View.VISIBLE);
        newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                headerRefresh();
            }

            @Override
            public void onFooterRefresh() {
                footerRefresh();
            }
        });
        newsAdapter = new NewsListAdapter<NewsModel>(this);
        newsListView.setAdapter(newsAdapter);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IndustryNewsActivity.this, IndustryNewsDetialActivity.class);
                // Both extras come from the adapter item at the tapped position; the detail screen
                // reads them through ARG_ID and ARG_TITLE, which hold these same strings.
                intent.putExtra("id", newsAdapter.getItem(position).getN_id());
                intent.putExtra("title", newsAdapter.getItem(position).getN_title());
                startActivity(intent);
            }
        });
        // The first load runs as a header refresh, so the first page is fetched with the refresh
        // flag set to true.
        headerRefresh();
    }

    private void footerRefresh() {
        // false marks a load-more request; headerRefresh sets true instead.
        refreshInfo.refresh = false;
        new GetNewsListTask().execute();
    }

    private void headerRefresh() {
        refreshInfo.refresh = true;
        new GetNewsListTask().execute();
    }

    /**
     * An inner, non-static class, so it can read the activity's fields; its constructor hands the
     * base class the view, the refresh state, the adapter and a NewsModel instance.
     */
    class GetNewsListTask extends HasHeadListAsyncTask<NewsModel> {

        public GetNewsListTask() {
            super(IndustryNewsActivity.this, newsListView, refreshInfo, newsAdapter, new NewsModel());
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            HasHeadResult result = null;
            try {
                // An UnsupportedEncodingException from the API call is only printed, and the
                // method then returns null to the base class.
                result = app.getApi().getNewsList(refreshInfo.page);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }

    }
}
