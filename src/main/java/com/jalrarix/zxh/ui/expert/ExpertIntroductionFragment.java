/*
 * Shows one expert's profile as read-only fields. onActivityCreated reads "dp_id" from the host
 * activity's intent and starts GetDesignPmPersonalIntroductionTask. The task fetches the profile
 * through the application's API object and hands the resulting ExpertBean to resultListener, which
 * fills the views. The views are bound in onCreateView, which runs before onActivityCreated, so
 * they exist by the time the request starts and its result arrives.
 */
package com.jalrarix.zxh.ui.expert;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.BaseStyle;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.HonorBean;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.view.ExpertIntroduceItemView;

public class ExpertIntroductionFragment extends Fragment {

	private static final String TAG = "DesignPmPersonalIntructionFragment";
	private int type;
	
	private ExpertIntroduceItemView expert_intro_name;
	private ExpertIntroduceItemView expert_intro_position;
	private ExpertIntroduceItemView expert_intro_graduate;
	private ExpertIntroduceItemView expert_intro_major;
	private ExpertIntroduceItemView expert_intro_experience;
	private ExpertIntroduceItemView expert_intro_address;
	private ExpertIntroduceItemView expert_intro_skilled_style;
	private ExpertIntroduceItemView expert_intro_skilled_space;
	private ExpertIntroduceItemView expert_intro_role;
	private TextView designpm_personal_intro_honor;
	private TextView designpm_personal_intro_introduction;
	private String dp_id;
	
	/**
	 * Passes no arguments, so the expert id does not come from the fragment; it is read later from
	 * the host activity's intent.
	 */
	public static ExpertIntroductionFragment newInstance() {
		ExpertIntroductionFragment f = new ExpertIntroductionFragment();
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.expert_intro_fragment, null);
		expert_intro_name = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_name);
		expert_intro_position = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_position);
		expert_intro_graduate = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_graduate);
		expert_intro_major = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_major);
		expert_intro_experience = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_experience);
		expert_intro_address = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_address);
		expert_intro_skilled_style = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_skilled_style);
		expert_intro_skilled_space = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_skilled_space);
		expert_intro_role = (ExpertIntroduceItemView) view.findViewById(R.id.expert_intro_role);
		designpm_personal_intro_honor = (TextView) view.findViewById(R.id.designpm_personal_intro_honor);
		designpm_personal_intro_introduction = (TextView) view.findViewById(R.id.designpm_personal_intro_introduction);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// dp_id is captured here, before getData, because the background task reads this field
		// when it builds its request.
		dp_id = getActivity().getIntent().getStringExtra("dp_id");
		getData();
	}
	
	/**
	 * Called with the bean the task produced; it just forwards to initIntroductionInfo so all view
	 * updates live in one place.
	 */
	public DealResultListener<ExpertBean> resultListener = new DealResultListener<ExpertBean>() {

		@Override
		public void dealResult(ExpertBean result) {
			initIntroductionInfo(result);
		}
		
	};
	
	/**
	 * 获取数据
	 */
	private void getData() {
		// A fresh ExpertBean is passed as the instance the task fills; each call starts a new,
		// independent request.
		new GetDesignPmPersonalIntroductionTask(getActivity(), resultListener, new ExpertBean()).execute();
	}
	
	/**
	 * 获取专家个人介绍
	 */
	class GetDesignPmPersonalIntroductionTask extends HasHeadAsyncTask<ExpertBean> {

		public GetDesignPmPersonalIntroductionTask(Context context, DealResultListener<ExpertBean> listener, ExpertBean instance) {
			super(context, listener, instance);
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
			return ZXHApplication.getInstance().getApi().getExpertIntroduce(dp_id);
		}
		
	}
	
	/**
	 * Every text field is set only when its value is non-empty, so missing data leaves the
	 * layout's default text in place.
	 */
	private void initIntroductionInfo(ExpertBean dp) {
		if (!TextUtils.isEmpty(dp.getDp_name())) {
			expert_intro_name.setText(dp.getDp_name());
		}
		if (!TextUtils.isEmpty(dp.getDp_title())) {
			expert_intro_position.setText(dp.getDp_title());
		}
		if (!TextUtils.isEmpty(dp.getDp_SchoolTag())) {
			expert_intro_graduate.setText(dp.getDp_SchoolTag());
		}
		if (!TextUtils.isEmpty(dp.getDp_major())) {
			expert_intro_major.setText(dp.getDp_major());
		}
		if (!TextUtils.isEmpty(dp.getDp_experience())) {
			expert_intro_experience.setText(dp.getDp_experience());
		}
		if (!TextUtils.isEmpty(dp.getDp_city())) {
			expert_intro_address.setText(dp.getDp_city());
		}
		// Each name is prefixed with a space, so styles "A" and "B" give " A B"; an empty,
		// non-null list sets an empty string.
		if (dp.getDp_skilled_style()!=null) {
			StringBuffer sb = new StringBuffer();
			for (BaseStyle bs : dp.getDp_skilled_style()) {
				sb.append(" " + bs.getName());
			}
			expert_intro_skilled_style.setText(sb.toString());
		}
		if (dp.getDp_skilled_space()!=null) {
			StringBuffer sb = new StringBuffer();
			for (BaseStyle bs : dp.getDp_skilled_space()) {
				sb.append(" " + bs.getName());
			}
			expert_intro_skilled_space.setText(sb.toString());
		}
		// dp_type must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException otherwise. Role 1 keeps every row visible, role 2 hides the school
		// and major rows, and role 3 also hides the title and both skilled rows. Any other number
		// leaves the role row unchanged.
		if (!TextUtils.isEmpty(dp.getDp_type())) {
			switch (Integer.parseInt(dp.getDp_type())) {
			case 1:
				expert_intro_role.setText("设计师");
				break;
			case 2:
				expert_intro_role.setText("工长");
				expert_intro_graduate.setVisibility(View.GONE);
				expert_intro_major.setVisibility(View.GONE);
				break;
			case 3:
				expert_intro_role.setText("监理师");
				expert_intro_position.setVisibility(View.GONE);
				expert_intro_graduate.setVisibility(View.GONE);
				expert_intro_major.setVisibility(View.GONE);
				expert_intro_skilled_space.setVisibility(View.GONE);
				expert_intro_skilled_style.setVisibility(View.GONE);
			default:
				break;
			}
		}
		// Each honor name is followed by a newline, so honors "X" and "Y" give "X\nY\n". A null or
		// empty list leaves the honor text untouched.
		if (dp.getDp_honor() != null && dp.getDp_honor().size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (HonorBean b : dp.getDp_honor()) {
				sb.append(b.getH_name());
				sb.append("\n");
			}
			designpm_personal_intro_honor.setText(sb.toString());
		}
		if (!TextUtils.isEmpty(dp.getDp_introduce())) {
			designpm_personal_intro_introduction.setText(dp.getDp_introduce());
		}
	}
	
}
