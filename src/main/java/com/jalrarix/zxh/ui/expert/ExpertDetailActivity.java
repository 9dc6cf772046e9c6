/*
 * Base screen for an expert's profile, with a stats header, indicator buttons over a ViewPager of
 * fragments, a consult button and a follow button. initView finds the views and calls the subclass
 * hooks initPreView, initFragments, initTopbar and initPagerIndicator. initData calls initType and
 * then loads the profile by dp_id. The loaded profile is stored in data and to_user before
 * initBaseInfo fills the header. Consulting and following both require a login; each updates data
 * on success and broadcasts the bean.
 */
package com.jalrarix.zxh.ui.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.interfaces.OnAttentionCheckedListener;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.task.AttentionTask;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.adapter.MyFragmentPagerAdapter;
import com.jalrarix.zxh.ui.im.IMActivity;
import com.jalrarix.zxh.ui.im.IMConstant;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.view.PagerIndicatorButtonGroup;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpertDetailActivity extends BaseCommonActivity implements View.OnClickListener {
	private static final String TAG = "ExpertDetailActivity";
	/**
	 * Type codes that subclasses assign in initType; GetExpertDetailTask uses them to choose its
	 * request.
	 */
	public static final int DESIGNER = 1;
	public static final int WORKLEADER = 2;
	public static final int SUPERVISIOR = 3;
	public static final int WORKBENCH = 4;
	protected List<Fragment> fragments;
	protected int type;

	protected Topbar topbar;
	protected TextView address;
	protected TextView experience_or_fee;
	protected TextView expert_focus;
	protected TextView expert_consult;
	protected TextView expert_articles;
	protected ImageView expert_avatar;
	protected Button consult_now_btn;
	protected TextView experience_or_fee_title;
	protected PagerIndicatorButtonGroup expert_group;
	protected ViewPager expert_vp;

	/**
	 * Read from the "dp_id" intent extra; when it is empty, no detail request is made and data and
	 * to_user stay null.
	 */
	protected String dp_id;
	protected ExpertBean data;

	/**
	 * Sets the layout that the findViewById calls in initView rely on, and reads dp_id from the
	 * intent.
	 */
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.expert_detail);
		dp_id = getIntent().getStringExtra("dp_id");
	}

	protected void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		address = (TextView) findViewById(R.id.address);
		experience_or_fee = (TextView) findViewById(R.id.experience_or_fee);
		expert_focus = (TextView) findViewById(R.id.expert_focus);

		expert_consult = (TextView) findViewById(R.id.expert_consult);
		expert_articles = (TextView) findViewById(R.id.expert_articles);
		expert_avatar = (ImageView) findViewById(R.id.expert_avatar);
		consult_now_btn = (Button) findViewById(R.id.consult_now_btn);
		consult_now_btn.setOnClickListener(this);
		experience_or_fee_title = (TextView) findViewById(R.id.experience_or_fee_title);
		expert_group = (PagerIndicatorButtonGroup) findViewById(R.id.expert_group);

		expert_vp = (ViewPager) findViewById(R.id.expert_vp);
		initPreView();
		fragments = new ArrayList<Fragment>();
		initFragments(fragments);
		// Fragment order fixes the page indices, which must line up with the indicator buttons
		// added in initPagerIndicator.
		expert_vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		expert_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Keeps the indicator in step by checking the RadioButton child at the selected page
			// index, with one RadioButton child per page.
			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) expert_group.getChildAt(arg0)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		initTopbar();
		initPagerIndicator(expert_group, listener);

	}

	protected void initData() {
		// initType must run first, because GetExpertDetailTask chooses its request by type.
		initType();
		if (!TextUtils.isEmpty(dp_id)) {
			new GetExpertDetailTask(this, new DealResultListener<ExpertBean>() {

				@Override
				public void dealResult(ExpertBean data) {
					ExpertDetailActivity.this.data = data;
					// to_user is built from the loaded profile and is what the consult button
					// sends to IMActivity; until it is set, a logged-in user's consult click does
					// nothing.
					to_user = new User();
					to_user.setIm_id(data.getDp_id());
					to_user.setU_type(data.getDp_type());
					to_user.setIm_avatar(data.getDp_avatar());
					to_user.setIm_nickname(data.getDp_name());
					initBaseInfo(data);
				}
			}, new ExpertBean()).execute();
		}
	}

	protected abstract void initType();

	protected abstract void initPreView();

	protected abstract void initTopbar();

	protected abstract void initFragments(List<Fragment> fragments);

	protected abstract void initPagerIndicator(PagerIndicatorButtonGroup indicatorButtonGroup,
			View.OnClickListener listener);

	protected abstract void initBaseInfo(ExpertBean bean);

	/**
	 * Click listener for the indicator buttons; each button's tag must be an Integer page index,
	 * or the cast fails.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			expert_vp.setCurrentItem((Integer) v.getTag());
		}
	};
	private User to_user;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consult_now_btn:
			// Users who are not logged in are sent to LoginActivity instead.
			if (ZXHApplication.getInstance().isLogin()) {
				if (to_user != null) {

					// The count request starts, and the chat screen opens right away without
					// waiting for the result.
					new AskNumTask(this, new DealResultListener<String>() {

						@Override
						public void dealResult(String data) {
							// On success the local count goes up by one, so "12" becomes "13". The
							// new count is shown in the header and broadcast with the updated
							// bean.
							int consult = Integer.parseInt(ExpertDetailActivity.this.data.getDp_consult_count()) + 1;
							ExpertDetailActivity.this.data.setDp_consult_count(consult + "");
							expert_consult.setText(ExpertDetailActivity.this.data.getDp_consult_count());

							Intent brocast = new Intent("com.jalrarix.zxh.CONSULT");
							brocast.putExtra("bean", ExpertDetailActivity.this.data);
							sendBroadcast(brocast);
						}
					}, new String()).execute();

					Intent intent = new Intent(thisInstance, IMActivity.class);
					// The YOU extra carries an identity built from the user type and the IM id.
					intent.putExtra("YOU", IMConstant.getUserIdentity(to_user.getU_type(), to_user.getIm_id()));
					intent.putExtra("intent_to_user", to_user);
					startActivity(intent);
				}
			} else {
				Intent i = new Intent(thisInstance, LoginActivity.class);
				startActivity(i);
			}
			break;
		case R.id.right_button:
			if (!ZXHApplication.getInstance().isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			// The task is given this.data's dp_id and current is_attention value, so the profile
			// must have loaded first.
			new AttentionTask<Topbar>(this, this.data.getDp_id(), this.data.getIs_attention(),
					new OnAttentionCheckedListener<Topbar>() {

						@Override
						public void onCallBack(Topbar v, boolean isAttention, boolean isNeedRefresh) {
							// A false isAttention means the user has just followed, so the button
							// switches to the unfollow label and data records "1"; true means the
							// user has unfollowed, so data records "0".
							if (!isAttention) {
								v.setRightButton("取消关注");
								data.setIs_attention("1");
							} else {
								v.setRightButton("关注");
								data.setIs_attention("0");
							}

							// Broadcasts the updated bean on the ATTENTION action so that
							// receivers can update their follow state.
							Intent attentionBrocast = new Intent("com.jalrarix.zxh.ATTENTION");
							attentionBrocast.putExtra("bean", data);
							sendBroadcast(attentionBrocast);
						}
					}, topbar, false).execute();
			break;
		}
	}

	class GetExpertDetailTask extends HasHeadAsyncTask<ExpertBean> {

		public GetExpertDetailTask(Context context, DealResultListener<ExpertBean> listener, ExpertBean instance) {
			super(context, R.string.loading, listener, instance);
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {

			HasHeadResult expertDetail = null;
			// DESIGNER, WORKLEADER and SUPERVISIOR send "0" as the second argument and WORKBENCH
			// sends "1"; any other type leaves the result null.
			switch (type) {
			case DESIGNER:
			case WORKLEADER:
			case SUPERVISIOR:
				expertDetail = ZXHApplication.getInstance().getApi().getExpertDetail(dp_id, 0 + "");
				break;
			case WORKBENCH:
				expertDetail = ZXHApplication.getInstance().getApi().getExpertDetail(dp_id, "1");
				break;
			}
			return expertDetail;
		}
	}

	class AskNumTask extends HasHeadAsyncTask<String> {

		public AskNumTask(Context context, DealResultListener<String> listener, String instance) {
			super(context, listener, instance);
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
			// Calls askNum for this expert; a successful result drives the consult-count increment
			// in onClick.
			return ZXHApplication.getInstance().getApi().askNum(dp_id);
		}

	}
}
