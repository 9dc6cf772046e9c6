/*
 * Screen for choosing the user's decoration stage from a list fetched with
 * GetPersonalDetailsInfoTask. Tapping a row marks it as the single chosen item through the
 * adapter's choose flags, and isCanExit reads those flags back to find the selection for both
 * submit and back handling. Submitting runs ModifyLevelTask, which sends the chosen stage together
 * with the cached user's other profile fields. On a result of 1 it updates the cached user and
 * finishes with RESULT_OK. Back asks for confirmation only when a row is chosen.
 */
package com.jalrarix.zxh.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.ID_Name_Beam;
import com.jalrarix.zxh.model.PersonalDetailsInfoBean;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.task.GetPersonalDetailsInfoTask;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.List;

/**
 * 修改装修阶段
 */
public class ModifyDecorationLevelActivity extends BaseCommonActivity {

    /**
     * Cast in preparedCreate; supplies the API and the cached user that ModifyLevelTask reads and
     * updates.
     */
    private ZXHApplication app;
    private LevelAdapter adapter;
    private ListView level_lv;
    private Topbar topbar;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_modify_decorationlevel);
        app = (ZXHApplication) mApplication;
    }

    @Override
    protected void initView() {

        topbar = (Topbar) findViewById(R.id.topbar);
        topbar.setTitle("修改装修阶段");
        topbar.setRightButton("提交");
        topbar.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submit needs a chosen row; isCanExit gives null when none is chosen or the list
                // is empty.
                ID_Name_Beam level = isCanExit();
                if (level != null) {
                    new ModifyLevelTask(thisInstance, level).execute();
                } else {
                    ActivityUtil.showToast(thisInstance, "您还没有选择装修阶段哦");
                }
            }
        });

        level_lv = (ListView) findViewById(R.id.level_lv);
        adapter = new LevelAdapter();
        level_lv.setAdapter(adapter);

        level_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setChoose(position);
            }
        });
    }

    @Override
    protected void initData() {

        new GetPersonalDetailsInfoTask(thisInstance, true, new DealResultListener<PersonalDetailsInfoBean>() {
            @Override
            public void dealResult(PersonalDetailsInfoBean result) {
                // Only a non-empty level list replaces the adapter contents; a null result or an
                // empty list leaves the rows as they were. The choose flags are kept as the
                // fetched beans carry them.
                if (result != null && result.getLevel() != null && result.getLevel().size() > 0) {
                    adapter.clear();
                    adapter.addAll(result.getLevel());
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute();

    }

    class LevelAdapter extends BaseListAdapter<ID_Name_Beam> {

        public LevelAdapter() {
            super(thisInstance);
        }


        /**
         * Clears every flag and then sets the tapped one, so after a tap exactly one row is
         * chosen; tapping row 2 after row 0 leaves only row 2 marked.
         */
        public void setChoose(int position) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChoose(false);
            }
            list.get(position).setChoose(true);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row instead of reusing convertView, so text and
            // background always come from the current bean.
            TextView view = new TextView(thisInstance);
            int padding = getResources().getDimensionPixelOffset(R.dimen.spacing);
            view.setPadding(padding,padding,padding,padding);
            view.setTextColor(getResources().getColor(R.color.title_color));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ID_Name_Beam bean = (ID_Name_Beam) getItem(position);
            if (bean != null) {
                view.setText(bean.getName() + "");
                // The chosen row gets a translucent dark background; every other row is reset to
                // transparent.
                if (bean.isChoose()) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.half_black_20));
                } else {
                    view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }
            }
            return view;
        }
    }


    /**
     * Exit confirmation: the exit button finishes without submitting, and cancel only closes the
     * dialog.
     */
    private void showExitTip() {
        CustomDialogUtil.showCustomerDialog(thisInstance, R.string.app_title, R.string.dialog_feedback_exit_tip,
                R.string.dialog_button_exit, R.string.dialog_button_cancel, new ConfirmDialogListener() {

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        thisInstance.finish();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (isCanExit() != null) {  //已经选择了装修阶段,提示是否退出
            showExitTip();
        } else { //没有选择装修阶段就finish
            finish();
        }
    }

    //没有选择装修阶段,返回null,否则返回装修阶段对象

    private ID_Name_Beam isCanExit() {
        // Scans every row and keeps the last chosen one, so if several beans arrive flagged, the
        // last of them wins.
        List<ID_Name_Beam> u_levels = adapter.getList();
        ID_Name_Beam u_level = null;
        if (u_levels != null && u_levels.size() > 0) {
            for (int i = 0; i < u_levels.size(); i++) {
                if (u_levels.get(i).isChoose()) {
                    u_level = u_levels.get(i);
                }
            }
            return u_level;
        }else{
            return u_level;
        }
    }

    class ModifyLevelTask extends CommonAsyncTask<CommonResultInfo> {

        private ID_Name_Beam level;

        /**
         * Holds the stage captured at submit time, so later taps do not change what is sent.
         */
        public ModifyLevelTask(Context context, ID_Name_Beam level) {
            super(context, R.string.loading);
            this.level = level;
        }

        @Override
        public void onAfterDoInBackgroup(CommonResultInfo r) {
            // The server message is shown for any non-null result. Only result 1 sets the cached
            // user's level, saves it through setUser and closes with RESULT_OK. A null result does
            // nothing and leaves the screen open.
            if (r != null) {
                ActivityUtil.showToast(context, r.getMsg());
                if (r.getResult() == 1) {
                    User user = app.getUser_2();
                    user.setU_level(level);
                    app.setUser(user);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }

        @Override
        public CommonResultInfo onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            User user = app.getUser_2();
            // Only the level changes; nickname, avatar and real name are resent from the cached
            // user so the update call gets its full set of fields.
            return app.getApi().updateUserInfo(level, user.getU_nickname(), user.getU_avatar(), user.getU_realname());
        }

    }

}
