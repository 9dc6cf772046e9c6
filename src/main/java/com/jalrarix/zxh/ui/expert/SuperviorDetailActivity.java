/*
 * Detail screen for a supervisor: it fills the shared header from ExpertBean, hides the articles
 * entry, and offers a single personal-information tab. That tab is backed by
 * ExpertIntroductionFragment, which reads "dp_id" from this activity's intent.
 * ExpertDetailActivity calls the overridden hooks.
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

public class SuperviorDetailActivity extends ExpertDetailActivity {
	
	private static final String TAG = "SuperviorDetailActivity";

	@Override
	protected void initBaseInfo(ExpertBean expert) {
		topbar.setTitle(expert.getDp_name());
		topbar.setRightListener(this);
		// Only "1" and "0" change the right button; any other value leaves its current label.
		if (expert.getIs_attention().equals("1")) {
			topbar.setRightButton("取消关注");
		} else if (expert.getIs_attention().equals("0")) {
			topbar.setRightButton("关注");
		}
		if (!TextUtils.isEmpty(expert.getDp_attention_count())) {
			expert_focus.setText(expert.getDp_attention_count());
		}
		if (!TextUtils.isEmpty(expert.getDp_consult_count())) {
			expert_consult.setText(expert.getDp_consult_count());
		}
		// For a supervisor the experience_or_fee field shows years of work, which is why
		// initPreView retitles it.
		if (!TextUtils.isEmpty(expert.getDp_experience())) {
			experience_or_fee.setText(expert.getDp_experience());
		}
		if (!TextUtils.isEmpty(expert.getDp_city())) {
			address.setText(expert.getDp_city());
		}
		ImageLoaderUtil.getInstance().displayImage(expert.getDp_avatar(), expert_avatar);
	}

	
	
	@Override
	protected void initPagerIndicator(PagerIndicatorButtonGroup indicator,
			android.view.View.OnClickListener listener) {
		indicator.setResourceDataAndListener(R.string.expert_detail_tab_personal_info, listener);
	}

	@Override
	protected void initFragments(List<Fragment> list) {
		list.add(ExpertIntroductionFragment.newInstance());
	}
	
	@Override
	protected void initPreView() {
		findViewById(R.id.articles).setVisibility(View.GONE);
		((TextView)findViewById(R.id.experience_or_fee_title)).setText("从业经验:");
	}

	@Override
	protected void initTopbar() {
	}

	@Override
	protected void initType() {
		// 3 matches FindExpertActivity.SUPERVISIOR.
		type = 3;
	}
}
