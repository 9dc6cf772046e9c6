/*
 * Reuses the expert detail screen as the signed-in user's own workbench by overriding the parent's
 * setup hooks rather than building a new screen. The consult button is hidden and this class adds
 * no top bar setup of its own. The user's type decides whether the shared experience-or-fee row
 * shows a fee standard (type 1) or work experience (types 2 and 3). Tab labels and fragments are
 * added in matching order: cases first, personal info second.
 */
package com.jalrarix.zxh.ui.mine;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.ui.expert.ExpertDetailActivity;
import com.jalrarix.zxh.ui.expert.ExpertIntroductionFragment;
import com.jalrarix.zxh.ui.expert.FindCaseFragment;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.PagerIndicatorButtonGroup;

import java.util.List;

public class MineWorkbenckActivity extends ExpertDetailActivity {

    private static final String TAG = "MineWorkbenckActivity";

    @Override
    protected void initPreView() {

        consult_now_btn.setVisibility(View.GONE);
        // user type decides whether the fee standard or the work experience is shown
        switch (ZXHApplication.getInstance().getUser_2().getU_type()) {
            case 1:
                experience_or_fee_title.setText("收费标准:");
                break;
            case 2:
            case 3:
                experience_or_fee_title.setText("从业经验:");
                break;
            // Any other user type leaves the row title as the layout provides it.
            default:
                break;
        }
    }

    /**
     * This override is empty, so the subclass adds no top bar setup. The title is still set later
     * in initBaseInfo.
     */
    @Override
    protected void initTopbar() {

    }

    @Override
    protected void initPagerIndicator(PagerIndicatorButtonGroup pagerIndicatorButtonGroup, View.OnClickListener onClickListener) {
        pagerIndicatorButtonGroup.setResourceDataAndListener(R.string.expert_detail_tab_case, onClickListener);
        pagerIndicatorButtonGroup.setResourceDataAndListener(R.string.expert_detail_tab_personal_info, onClickListener);
    }

    @Override
    protected void initBaseInfo(ExpertBean expertBean) {
        topbar.setTitle(expertBean.getDp_name());

        // Each count is written only when it is non-empty, so a null or "" value leaves the view's
        // existing text in place.
        if (!TextUtils.isEmpty(expertBean.getDp_attention_count()))
            expert_focus.setText(expertBean.getDp_attention_count());
        if (!TextUtils.isEmpty(expertBean.getDp_consult_count()))
            expert_consult.setText(expertBean.getDp_consult_count());
        if (!TextUtils.isEmpty(expertBean.getDp_works_count()))
            expert_articles.setText(expertBean.getDp_works_count());

        // This repeats the type switch from initPreView so that the row's value matches its title.
        // For example, a type 2 user gets getDp_experience() under the work-experience title.
        switch (ZXHApplication.getInstance().getUser_2().getU_type()) {
            case 1:
                // 收费标准
                if (!TextUtils.isEmpty(expertBean.getDp_charging_standard()))
                    experience_or_fee.setText(expertBean.getDp_charging_standard());
                break;
            case 2:
            case 3:
                if (!TextUtils.isEmpty(expertBean.getDp_experience()))
                    experience_or_fee.setText(expertBean.getDp_experience());
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(expertBean.getDp_city()))
            address.setText(expertBean.getDp_city());
        ImageLoaderUtil.getInstance().displayImage(expertBean.getDp_avatar(), expert_avatar);
    }

    @Override
    protected void initFragments(List<Fragment> fragments) {
        // dp_id is an inherited field. The case fragment is added first so that it lines up with
        // the first tab registered in initPagerIndicator.
        fragments.add(FindCaseFragment.newInstance(dp_id, true));
        fragments.add(ExpertIntroductionFragment.newInstance());
    }

    @Override
    protected void initType() {
        // type is an inherited field, set to 4 for this screen.
        type = 4;
    }

}
