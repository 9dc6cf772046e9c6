/*
 * Shows one news item. The title passed in the intent is displayed at once, then the item is
 * fetched by its id in the background. When a model arrives, the title is replaced with the
 * fetched one and the content goes to a DiaryDetailAdapter bound to the text view.
 * GetLessonDetialTask reads n_id, so initData sets n_id before it starts the task.
 */
package com.jalrarix.zxh.ui.news;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.NewsModel;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.adapter.DiaryDetailAdapter;

import java.io.UnsupportedEncodingException;

public class IndustryNewsDetialActivity extends BaseCommonActivity {

    /**
     * Intent extra keys; the list screen puts its values under these same literal strings.
     */
    public static final String ARG_ID="id";
    public static final String ARG_TITLE="title";

    private String n_id;
    private TextView textContent;
    private DiaryDetailAdapter adapter;
    private String n_title;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.decoration_lesstion_detail_layout);
    }

    @Override
    protected void initView() {
        textContent = (TextView) findViewById(R.id.text_lession_detail);
    }

    @Override
    protected void initData() {
        n_id = getIntent().getStringExtra(ARG_ID);
        ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra(ARG_TITLE));
        new GetLessonDetialTask(new DealResultListener<NewsModel>() {
            @Override
            public void dealResult(NewsModel newsModel) {
                // A null result leaves the intent's title on screen and creates no adapter, so no
                // content is shown.
                if (newsModel != null) {
                    ((TextView)findViewById(R.id.title)).setText(newsModel.getN_title());
                    // The adapter receives the content, the target text view and this activity,
                    // and is created only when a model has arrived.
                    adapter = new DiaryDetailAdapter(newsModel.getN_content(), textContent, IndustryNewsDetialActivity.this);
                }
            }
        }).execute();
    }

    class GetLessonDetialTask extends HasHeadAsyncTask<NewsModel> {

        public GetLessonDetialTask(DealResultListener<NewsModel> dealListener) {
            super(IndustryNewsDetialActivity.this, dealListener, new NewsModel());
            // Both flags are set in the constructor, so they are in place before initData calls
            // execute.
            setNotShowNetError(true);
            setNotShowSuccessError(true);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            HasHeadResult result = null;
            try {
                // Uses the application singleton rather than a cached field; on
                // UnsupportedEncodingException the stack trace is printed and null is returned.
                result = ZXHApplication.getInstance().getApi().getNewsDetila(n_id);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
