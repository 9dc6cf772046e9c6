/*
 * Work-leader detail screen built on ExpertDetailActivity's hooks: it sets type to 2, fills the
 * top bar and stat fields from an ExpertBean, and pairs two pager tabs with two fragments.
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

public class WorkLeaderDetailActivity extends ExpertDetailActivity {

	private static final String TAG = "WorkLeaderDetailActivity";
	
	@Override
	protected void initType() {
		this.type = 2;
	}
	
	/**
	 * Left empty, so this class does no top-bar setup here; the title, right button and its
	 * listener are set in initBaseInfo instead.
	 */
	@Override
	protected void initTopbar() {
		
	}
	
	@Override
	protected void initBaseInfo(ExpertBean data) {
		topbar.setTitle(data.getDp_name());
		// Only "1" and "0" change the button; any other value leaves the right button text unset.
		if(data.getIs_attention().equals("1")){
			topbar.setRightButton("取消关注");
		}else if("0".equals(data.getIs_attention())){
			topbar.setRightButton("关注");
		}
		topbar.setRightListener(this);
		
		// Each text field is written only when its bean value is non-empty, so missing values keep
		// whatever text the layout already shows.
		if (!TextUtils.isEmpty(data.getDp_attention_count())) {
			expert_focus.setText(data.getDp_attention_count());
		}
		if (!TextUtils.isEmpty(data.getDp_consult_count())) {
			expert_consult.setText(data.getDp_consult_count());
		}
		if(!TextUtils.isEmpty(data.getDp_works_count())){
			expert_articles.setText(data.getDp_works_count());
		}
		if (!TextUtils.isEmpty(data.getDp_experience())) {
			experience_or_fee.setText(data.getDp_experience());
		}
		if (!TextUtils.isEmpty(data.getDp_city())) {
			address.setText(data.getDp_city());
		}
		ImageLoaderUtil.getInstance().displayImage(data.getDp_avatar(),
				expert_avatar);
	}
	
	@Override
	protected void initPreView() {
		((TextView) this.findViewById(R.id.experience_or_fee_title)).setText("从业经验:");
	}

	
	@Override
	protected void initPagerIndicator(PagerIndicatorButtonGroup indicator, View.OnClickListener listener) {
		// Both this method and initFragments add the case entry first and the introduction second,
		// keeping the two lists in the same order.
		indicator.setResourceDataAndListener(R.string.expert_detail_tab_case, listener);
		indicator.setResourceDataAndListener(R.string.expert_detail_tab_personal_info, listener);
	}
	
	@Override
	protected void initFragments(List<Fragment> fragments) {
		fragments.add(FindCaseFragment.newInstance(dp_id));
		fragments.add(ExpertIntroductionFragment.newInstance());
	}
}
