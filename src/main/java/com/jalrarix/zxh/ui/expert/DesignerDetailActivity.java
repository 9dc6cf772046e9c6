/*
 * Specializes the expert detail screen for designers. It sets the type to DESIGNER and builds two
 * tabs, cases and personal info, with their fragments in the same order. It relabels the fee
 * heading and fills the header from the loaded ExpertBean. The base class calls each of these
 * hooks, and initBaseInfo runs only after the detail request returns.
 */
package com.jalrarix.zxh.ui.expert;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.PagerIndicatorButtonGroup;

import java.util.List;

public class DesignerDetailActivity extends ExpertDetailActivity {

    private static final String TAG = "DesignerDetailActivity";

    @Override
    protected void initType() {

        // initData in the base class calls initType before starting the detail request, and
        // DESIGNER makes that request send "0" as the second argument to getExpertDetail.
        type = DESIGNER;
    }

    @Override
    protected void initPagerIndicator(PagerIndicatorButtonGroup expert_group, View.OnClickListener listener) {

        // Buttons are added in the same order as initFragments adds pages, so button index and
        // page index line up; the base listener reads the clicked view's Integer tag as the page
        // index.
        expert_group.setResourceDataAndListener(R.string.expert_detail_tab_case, listener);
        expert_group.setResourceDataAndListener(R.string.expert_detail_tab_personal_info, listener);
    }

    @Override
    protected void initBaseInfo(ExpertBean bean) {

        topbar.setTitle(bean.getDp_name());
        // An is_attention of "1" means already followed and shows the unfollow label, and "0"
        // shows the follow label; any other value leaves the right button unchanged.
        if ("1".equals(bean.getIs_attention())) {
            topbar.setRightButton("取消关注");
        } else if ("0".equals(bean.getIs_attention())) {
            topbar.setRightButton("关注");
        }
        // Right-button clicks reach the base onClick, whose right_button case toggles the follow
        // state.
        topbar.setRightListener(this);

        // Empty values are skipped so the layout's default text stays in place.
        if (!TextUtils.isEmpty(bean.getDp_attention_count())) {

            expert_focus.setText(bean.getDp_attention_count());
        }
        if (!TextUtils.isEmpty(bean.getDp_consult_count())) {
            expert_consult.setText(bean.getDp_consult_count());
        }
        if (!TextUtils.isEmpty(bean.getDp_works_count())) {

            expert_articles.setText(bean.getDp_works_count());
        }
        if (!TextUtils.isEmpty(bean.getDp_charging_standard())) {

            experience_or_fee.setText(bean.getDp_charging_standard());
        }
        if (!TextUtils.isEmpty(bean.getDp_city())) {

            address.setText(bean.getDp_city());
        }

        ImageLoaderUtil.getInstance().displayImage(bean.getDp_avatar(), expert_avatar);
    }

    @Override
    protected void initFragments(List<Fragment> fragments) {

        // This order must match initPagerIndicator: page 0 is the case list for this dp_id and
        // page 1 is the introduction.
        fragments.add(FindCaseFragment.newInstance(dp_id));
        fragments.add(ExpertIntroductionFragment.newInstance());
    }

    @Override
    protected void initPreView() {

        ((TextView) findViewById(R.id.experience_or_fee_title)).setText("收费标准:");
    }

    @Override
    protected void initTopbar() {
    }
}
