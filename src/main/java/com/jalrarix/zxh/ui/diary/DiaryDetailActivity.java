/*
 * Shows one diary in detail. initData reads the diary id from the "d_id" intent extra and runs
 * GetDiaryDetailTask, which fetches the diary through getDiaryDetail in the background. A result
 * reaches dealCallback through a DealResultListener and fills the header text, content and author
 * avatar. A null or empty result, or one whose code is not 1, instead puts up an EmptyView with a
 * network failure message.
 */
package com.jalrarix.zxh.ui.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.Diary;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.adapter.DiaryDetailAdapter;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.util.DateUtil;
import com.jalrarix.zxh.ui.view.EmptyView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;

public class DiaryDetailActivity extends BaseCommonActivity implements View.OnClickListener {

    private ZXHApplication app;
    private TextView head_title, head_time, head_views, head_content, head_username;
    private ImageView head_avatar;

    private String d_id;

    /**
     * 是否是查看大图的界面
     */
    public static boolean isViewPic = false;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.diary_detail_content_frame);
    }

    @Override
    protected void initView() {
        head_title = (TextView) findViewById(R.id.diary_header_title);
        head_time = (TextView) findViewById(R.id.diary_header_time);
        head_views = (TextView) findViewById(R.id.diary_header_views);

        head_content = (TextView) findViewById(R.id.diary_content);

        head_username = (TextView) findViewById(R.id.diary_username);

        head_avatar = (ImageView) findViewById(R.id.diary_avatar);
    }

    @Override
    protected void initData() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("日记详情");
        app = (ZXHApplication) mApplication;
        // Null if the starting intent lacks the extra; it is passed as is to getDiaryDetail.
        d_id = getIntent().getStringExtra("d_id");

        new GetDiaryDetailTask(this, new DealResultListener<Diary>() {

            @Override
            public void dealResult(Diary result) {
                dealCallback(result);
            }
        }, new Diary()).execute();
    }

    /**
     * Runs with the parsed diary. The "" + concatenations pass a String to setText whatever the
     * getters return, so a null subject shows as "null". The adapter is not kept; it receives the
     * raw content, the content TextView and this activity.
     */
    void dealCallback(Diary data) {
        head_time.setText(DateUtil.getDiaryTime(data.getD_addtime()));
        head_username.setText(data.getD_author_name());
        head_title.setText(""+data.getD_subject());
        new DiaryDetailAdapter(data.getD_content(), head_content, this);
        head_views.setText("" + data.getD_views());
        ImageLoader.getInstance().displayImage(data.getD_author_avatar(), head_avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_tab_rightbtn: {
                Intent intent = new Intent(this, LoginActivity.class);
                // The transition animation is set just before LoginActivity is launched with
                // request code 274.
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                startActivityForResult(intent, 274);
                break;
            }
        }
    }

    class GetDiaryDetailTask extends HasHeadAsyncTask<Diary> {

        public GetDiaryDetailTask(Context context, DealResultListener<Diary> listener, Diary instance) {
            super(context, listener, instance);
            // Both flags are set before execute(), and failure display is left to
            // onAfterDoInBackgroup.
            setNotShowNetError(true);
            setNotShowSuccessError(true);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
                HttpParseException {
            HasHeadResult result = null;
            try {
                // An encoding failure is swallowed and leaves result null, which
                // onAfterDoInBackgroup counts as a failure.
                result = app.getApi().getDiaryDetail(d_id);
            } catch (UnsupportedEncodingException e) {
            }
            return result;
        }

        @Override
        public void onAfterDoInBackgroup(HasHeadResult result) {
            // The base handling runs first. After it, a missing result, empty data or a result
            // code other than 1 counts as failure and shows the "cannot get data, check the
            // network" message.
            super.onAfterDoInBackgroup(result);
            if (result == null || TextUtils.isEmpty(result.getData())
                    || result.getResult() != 1)
                new EmptyView(DiaryDetailActivity.this)
                        .setFailReason("获取不到数据哦,请检查网络连接");
        }
    }

}
