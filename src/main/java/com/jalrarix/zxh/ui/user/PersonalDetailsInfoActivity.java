/*
 * Displays a user profile fetched through the application's API and lets the user edit and submit
 * it on the same screen. initData runs GetPersonDetailsInfo in the background. A non-null bean is
 * stored in user and rendered by initEditView(false) and init; a null bean or a failure swaps
 * root_view for the empty view, whose retry button calls initData again. The top bar's right
 * button enters edit mode, where row clicks open chooser activities whose results onActivityResult
 * writes back into user and its text views. A second press runs CommitPersonDetailsInfo, which
 * sends the typed texts plus the chosen ids and returns to read-only mode only when the server
 * answers with result 1.
 */
package com.jalrarix.zxh.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.HonorName;
import com.jalrarix.zxh.model.ID_Name_Beam;
import com.jalrarix.zxh.model.UserDetailsBean;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.view.EmptyView;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Registers itself as the click listener for the chooser rows; onClick ignores every click unless
 * isEditState is true.
 */
public class PersonalDetailsInfoActivity extends BaseCommonActivity implements OnClickListener {
	private Topbar topbar;
	private LinearLayout jobtitle_ll, address_ll, school_ll, major_ll, experience_ll, cost_ll, skill_style_ll,
			skill_space_ll;
	private TextView jobtitle_desc, address_desc, skill_style_desc, skill_space_desc, experience_desc, desc_desc,
			cost_desc, honor_desc, honor_title;
	private EditText school_desc, major_desc;
	private EmptyView emptyView;
	/**
	 * Set by the first top-bar press and cleared only after a commit returns result 1; it gates
	 * onClick and decides whether Back asks for confirmation.
	 */
	private boolean isEditState;// 是否处于编辑状态
	/**
	 * Null until a fetch succeeds or saved state restores it, which is why the top-bar listener
	 * ignores presses while it is null. onActivityResult changes it in place, and the commit task
	 * reads the chosen ids from it.
	 */
	private UserDetailsBean user;

	private View root_view;
	private ZXHApplication app;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult matches on them to know
	 * which field a returned choice belongs to.
	 */
	public static final int REQUEST_CODE_SPACE = 14;
	public static final int REQUEST_CODE_STYLE = 13;
	public static final int REQUEST_CODE_EXPERIENCE = 11;
	public static final int REQUEST_CODE_COST = 12;
	public static final int REQUEST_CODE_HONOR = 15;
	/**
	 * Bundle key under which user is saved and restored.
	 */
	private final static String USERDETAILSBEAN = "userdetailsbean";

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_details_info);
		// Kept as the app-specific type so both tasks can reach app.getApi().
		app = (ZXHApplication) mApplication;
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setTitle("个人信息");
		topbar.setRightButton("编辑");
		topbar.setRightListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing can be edited before a profile has loaded, because initEditView and the
				// choosers read fields from user.
				if (user == null) {
					return;
				}
				// The first press switches to edit mode and relabels the button; later presses
				// submit. Edit mode ends only in CommitPersonDetailsInfo on success, so a failed
				// submit keeps the fields editable.
				if (!isEditState) {
					topbar.setRightButton("提交");
					isEditState = true;
					initEditView(true);
				} else {
					new CommitPersonDetailsInfo().execute();
				}
			}
		});
		root_view = findViewById(R.id.root_view);
		jobtitle_ll = (LinearLayout) findViewById(R.id.jobtitle_ll);
		address_ll = (LinearLayout) findViewById(R.id.address_ll);
		school_ll = (LinearLayout) findViewById(R.id.school_ll);
		major_ll = (LinearLayout) findViewById(R.id.major_ll);
		experience_ll = (LinearLayout) findViewById(R.id.experience_ll);
		// Only experience, cost, style, space and the honor title route to onClick; school and
		// major are EditTexts typed into directly, and job title and address get no listener.
		experience_ll.setOnClickListener(this);
		cost_ll = (LinearLayout) findViewById(R.id.cost_ll);
		cost_ll.setOnClickListener(this);
		skill_style_ll = (LinearLayout) findViewById(R.id.skill_style_ll);
		skill_style_ll.setOnClickListener(this);
		skill_space_ll = (LinearLayout) findViewById(R.id.skill_space_ll);
		skill_space_ll.setOnClickListener(this);

		jobtitle_desc = (TextView) findViewById(R.id.jobtitle_desc);
		address_desc = (TextView) findViewById(R.id.address_desc);
		school_desc = (EditText) findViewById(R.id.school_desc);
		major_desc = (EditText) findViewById(R.id.major_desc);
		experience_desc = (TextView) findViewById(R.id.experience_desc);
		cost_desc = (TextView) findViewById(R.id.cost_desc);
		skill_style_desc = (TextView) findViewById(R.id.skill_style_desc);
		skill_space_desc = (TextView) findViewById(R.id.skill_space_desc);
		honor_desc = (TextView) findViewById(R.id.honor_desc);
		honor_title = (TextView) findViewById(R.id.honor_title);
		honor_title.setOnClickListener(this);
		desc_desc = (TextView) findViewById(R.id.desc_tv);

		emptyView = (EmptyView) findViewById(R.id.emptyview);
		// Hidden until a load fails; the retry listener below reruns initData, which starts a
		// fresh fetch task.
		emptyView.setVisibility(View.GONE);
		emptyView.setFailTitle(0);
		emptyView.setFailRetryListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	@Override
	protected void initData() {
		new GetPersonDetailsInfo(new DealResultListener<UserDetailsBean>() {
			@Override
			public void dealResult(UserDetailsBean result) {
				// A null bean is treated like a failed request: the content is hidden and the
				// retry view shown.
				if (result != null) {
					user = result;
					// init runs after initEditView(false) and overwrites the row texts from user,
					// so the visible values come from the fetched bean.
					initEditView(false);
					init();
					emptyView.setVisibility(View.GONE);
					root_view.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					root_view.setVisibility(View.GONE);
				}
			}
		}) {

			@Override
			public void failError() {
				super.failError();
				// Network, API or parse failures reach failError and show the same retry view as a
				// null result.
				emptyView.setVisibility(View.VISIBLE);
				root_view.setVisibility(View.GONE);
			}
		}.execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The bean is Serializable, so the whole profile goes into the saved state and a recreated
		// activity can redisplay it.
		outState.putSerializable(USERDETAILSBEAN, user);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores only when nothing is loaded yet, so a bean already held by this instance takes
		// precedence.
		if (user == null) {
			user = (UserDetailsBean) savedInstanceState.getSerializable(USERDETAILSBEAN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or a missing result Intent leaves user and every view unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			// The chooser returns either a list or a single bean under the same "intent_bean" key;
			// the mode flag decides which of the two locals gets filled.
			boolean isMultiple = data.getBooleanExtra("intent_choose_mode", false);
			List<ID_Name_Beam> beans_choose = null;
			ID_Name_Beam bean_choose = null;
			if (isMultiple) {
				beans_choose = (List<ID_Name_Beam>) data.getSerializableExtra("intent_bean");
			} else {
				bean_choose = (ID_Name_Beam) data.getSerializableExtra("intent_bean");
			}
			switch (requestCode) {
			case REQUEST_CODE_EXPERIENCE:
				ID_Name_Beam bean_user_experience = user.getU_experience();
				// A single choice is applied only when one came back and its id differs from the
				// current one or none was set; with current experience id 3 and chosen id 3
				// nothing changes.
				if (bean_choose != null && (bean_user_experience == null||bean_choose.getId() != bean_user_experience.getId())) {
					user.setU_experience(bean_choose);
					String experience = user.getU_experience().getName();
					experience_desc.setText(TextUtils.isEmpty(experience) ? "未注明" : experience);
				}
				break;
			case REQUEST_CODE_COST:
				ID_Name_Beam bean_user_cost = user.getU_charging_standard();
				if (bean_choose != null && (bean_user_cost == null || bean_choose.getId() != bean_user_cost
						.getId())) {

					user.setU_charging_standard(bean_choose);
					String cost = user.getU_charging_standard().getName();
					cost_desc.setText(TextUtils.isEmpty(cost) ? "未注明" : cost);
				}
				break;
			case REQUEST_CODE_STYLE:
				StringBuilder style = new StringBuilder();
				// A non-empty list replaces the user's list and is shown with names joined by
				// spaces, e.g. A and B give "A B " trimmed to "A B". An empty or missing list
				// shows the placeholder and leaves the stored list as it was.
				if (beans_choose != null && beans_choose.size() > 0) {
					user.setU_skilled_style(beans_choose);
					for (int i = 0; i < beans_choose.size(); i++) {
						style.append(beans_choose.get(i).getName());
						style.append(" ");
					}
				} else {
					style.append("未注明");
				}
				skill_style_desc.setText(style.toString().trim());
				break;
			case REQUEST_CODE_SPACE:
				StringBuilder space = new StringBuilder();
				if (beans_choose != null && beans_choose.size() > 0) {
					user.setU_skilled_space(beans_choose);
					for (int i = 0; i < beans_choose.size(); i++) {
						space.append(beans_choose.get(i).getName());
						space.append(" ");
					}
				} else {
					space.append("未注明");
				}
				skill_space_desc.setText(space.toString().trim());
				break;
			case REQUEST_CODE_HONOR:
				// The honor chooser answers under its own key; whatever it returns replaces the
				// user's honor list before initHonor redraws it.
				List<HonorName> honorNames = (List<HonorName>) data.getSerializableExtra("intent_honors");
				user.setU_honor(honorNames);
				initHonor();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (isEditState) {
			switch (v.getId()) {
			case R.id.experience_ll:
				// Each chooser gets a title, the current selection only when one exists, a choose
				// mode matching what onActivityResult reads back, and a type key naming which list
				// to offer.
				Intent intent = new Intent(thisInstance, ChoosePersonalDetailsInfoActivity.class);
				intent.putExtra("intent_title", "选择从业经验");
				ID_Name_Beam experience = user.getU_experience();
				if (experience != null) {
					intent.putExtra("intent_bean", experience);
				}
				intent.putExtra("intent_choose_mode", false);
				intent.putExtra("intent_type", "experience");
				startActivityForResult(intent, REQUEST_CODE_EXPERIENCE);
				break;
			case R.id.cost_ll:
				intent = new Intent(thisInstance, ChoosePersonalDetailsInfoActivity.class);
				intent.putExtra("intent_title", "选择收费标准");
				ID_Name_Beam cost = user.getU_charging_standard();
				if (cost != null) {
					intent.putExtra("intent_bean", cost);
				}
				intent.putExtra("intent_choose_mode", false);
				intent.putExtra("intent_type", "charging_standard");
				startActivityForResult(intent, REQUEST_CODE_COST);
				break;
			case R.id.skill_style_ll:
				intent = new Intent(thisInstance, ChoosePersonalDetailsInfoActivity.class);
				intent.putExtra("intent_title", "选择擅长风格");
				List<ID_Name_Beam> styles = user.getU_skilled_style();
				if (styles != null && styles.size() > 0) {
					// The list goes through putExtra(String, Serializable), so the cast only
					// succeeds if the list object itself is serializable.
					intent.putExtra("intent_bean", (Serializable) styles);
				}
				intent.putExtra("intent_choose_mode", true);
				intent.putExtra("intent_type", "style");
				startActivityForResult(intent, REQUEST_CODE_STYLE);
				break;
			case R.id.skill_space_ll:
				intent = new Intent(thisInstance, ChoosePersonalDetailsInfoActivity.class);
				intent.putExtra("intent_title", "选择擅长空间");
				List<ID_Name_Beam> spaces = user.getU_skilled_space();
				if (spaces != null && spaces.size() > 0) {
					intent.putExtra("intent_bean", (Serializable) spaces);
				}
				intent.putExtra("intent_choose_mode", true);
				intent.putExtra("intent_type", "space");
				startActivityForResult(intent, REQUEST_CODE_SPACE);
				break;
			case R.id.honor_title:
				// The honor chooser is opened without the current honors; its result comes back
				// under "intent_honors".
				intent = new Intent(thisInstance, ChooseHonorActivity.class);
				startActivityForResult(intent, REQUEST_CODE_HONOR);
				break;
			}
		}
	}

	/**
	 * Switches every field between edit and read styling. Edit mode enables the typed fields, uses
	 * content_color, adds a right arrow to chooser rows and clears the "未注明" placeholder so it is
	 * not submitted as a value. Read mode uses title_color, removes the arrows and puts the
	 * placeholder back wherever a field is empty.
	 */
	private void initEditView(boolean isEdit) {
		if (isEdit) {
			school_desc.setEnabled(true);
			school_desc.setTextColor(getResources().getColor(R.color.content_color));
			// Typed fields are judged by their text, since the text is the value the commit sends.
			if ("未注明".equals(school_desc.getText().toString().trim())) {// 未注明
				school_desc.setText("");
			}
			major_desc.setEnabled(true);
			major_desc.setTextColor(getResources().getColor(R.color.content_color));
			if ("未注明".equals(major_desc.getText().toString().trim())) {// 未注明
				major_desc.setText("");
			}
			Drawable drawable = getResources().getDrawable(R.drawable.arrow_right);
			// setCompoundDrawables draws a drawable only within its bounds, so they are set to the
			// intrinsic minimum size first; one drawable instance is reused for all five rows.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			experience_desc.setCompoundDrawables(null, null, drawable, null);
			// Chooser-backed fields are judged from user rather than their text, because their
			// text only mirrors the bean.
			if (user.getU_experience() == null || TextUtils.isEmpty(user.getU_experience().getName())) {
				experience_desc.setText("");
			}
			cost_desc.setCompoundDrawables(null, null, drawable, null);
			if (user.getU_charging_standard() == null || TextUtils.isEmpty(user.getU_charging_standard().getName())) {
				cost_desc.setText("");
			}
			skill_style_desc.setCompoundDrawables(null, null, drawable, null);
			if (user.getU_skilled_style() == null || user.getU_skilled_style().size() == 0) {
				skill_style_desc.setText("");
			}
			skill_space_desc.setCompoundDrawables(null, null, drawable, null);
			if (user.getU_skilled_space() == null || user.getU_skilled_space().size() == 0) {
				skill_space_desc.setText("");
			}
			experience_desc.setTextColor(getResources().getColor(R.color.content_color));
			cost_desc.setTextColor(getResources().getColor(R.color.content_color));
			skill_style_desc.setTextColor(getResources().getColor(R.color.content_color));
			skill_space_desc.setTextColor(getResources().getColor(R.color.content_color));

			honor_title.setCompoundDrawables(null, null, drawable, null);
			honor_desc.setTextColor(getResources().getColor(R.color.content_color));
			if (user.getU_honor() == null || user.getU_honor().size() == 0) {
				honor_desc.setText("");
			}
			desc_desc.setEnabled(true);
			desc_desc.setTextColor(getResources().getColor(R.color.content_color));
			if ("未注明".equals(desc_desc.getText().toString().trim())) {// 未注明
				desc_desc.setText("");
			}
		} else {
			school_desc.setEnabled(false);
			school_desc.setTextColor(getResources().getColor(R.color.title_color));
			// In the commit path this runs after a successful submit, so an empty value has
			// already been sent before the placeholder reappears.
			if (TextUtils.isEmpty(school_desc.getText().toString().trim())) {// 未注明
				school_desc.setText("未注明");
			}
			major_desc.setEnabled(false);
			major_desc.setTextColor(getResources().getColor(R.color.title_color));
			if (TextUtils.isEmpty(major_desc.getText().toString().trim())) {// 未注明
				major_desc.setText("未注明");
			}
			experience_desc.setCompoundDrawables(null, null, null, null);
			if (user.getU_experience() == null || TextUtils.isEmpty(user.getU_experience().getName())) {
				experience_desc.setText("未注明");
			}
			cost_desc.setCompoundDrawables(null, null, null, null);
			if (user.getU_charging_standard() == null || TextUtils.isEmpty(user.getU_charging_standard().getName())) {
				cost_desc.setText("未注明");
			}
			skill_style_desc.setCompoundDrawables(null, null, null, null);
			if (user.getU_skilled_style() == null || user.getU_skilled_style().size() == 0) {
				skill_style_desc.setText("未注明");
			}
			skill_space_desc.setCompoundDrawables(null, null, null, null);
			if (user.getU_skilled_space() == null || user.getU_skilled_space().size() == 0) {
				skill_space_desc.setText("未注明");
			}
			experience_desc.setTextColor(getResources().getColor(R.color.title_color));
			cost_desc.setTextColor(getResources().getColor(R.color.title_color));
			skill_style_desc.setTextColor(getResources().getColor(R.color.title_color));
			skill_space_desc.setTextColor(getResources().getColor(R.color.title_color));

			honor_title.setCompoundDrawables(null, null, null, null);
			honor_desc.setTextColor(getResources().getColor(R.color.title_color));
			if (user.getU_honor() == null || user.getU_honor().size() == 0) {
				honor_desc.setText("未注明");
			}
			desc_desc.setEnabled(false);
			desc_desc.setTextColor(getResources().getColor(R.color.title_color));
			if (TextUtils.isEmpty(desc_desc.getText().toString().trim())) {// 未注明
				desc_desc.setText("未注明");
			}
		}

	}

	/**
	 * Fills the rows from user and shows or hides them by u_type. Type 1 shows every row and fills
	 * job title, school, major and cost. Type 2 hides school, major and cost. Type 3 hides job
	 * title, style and space as well. Any other value changes no visibility. Address, experience,
	 * honors and description are filled for every type after the switch.
	 */
	private void init() {
		String jobtitle = user.getU_title();
		List<ID_Name_Beam> styles = user.getU_skilled_style();
		// Style and space names are joined with spaces and trimmed when displayed, e.g. two names
		// give "A B"; an empty or null list shows the placeholder.
		StringBuilder style = new StringBuilder();
		if (styles != null && styles.size() > 0) {
			for (int i = 0; i < styles.size(); i++) {
				style.append(styles.get(i).getName());
				style.append(" ");
			}
		} else {
			style.append("未注明");
		}
		List<ID_Name_Beam> spaces = user.getU_skilled_space();
		StringBuilder space = new StringBuilder();
		if (spaces != null && spaces.size() > 0) {
			for (int i = 0; i < spaces.size(); i++) {
				space.append(spaces.get(i).getName());
				space.append(" ");
			}
		} else {
			space.append("未注明");
		}
		// Style and space texts are only assigned for types 1 and 2, the only types whose rows are
		// shown.
		switch (user.getU_type()) {
		case 1:
			jobtitle_ll.setVisibility(View.VISIBLE);
			address_ll.setVisibility(View.VISIBLE);
			school_ll.setVisibility(View.VISIBLE);
			major_ll.setVisibility(View.VISIBLE);
			experience_ll.setVisibility(View.VISIBLE);
			cost_ll.setVisibility(View.VISIBLE);
			skill_style_ll.setVisibility(View.VISIBLE);
			skill_space_ll.setVisibility(View.VISIBLE);

			jobtitle_desc.setText(TextUtils.isEmpty(jobtitle) ? "未注明" : jobtitle);
			String school = user.getU_SchoolTag();
			school_desc.setText(TextUtils.isEmpty(school) ? "未注明" : school);
			String major = user.getU_major();
			major_desc.setText(TextUtils.isEmpty(major) ? "未注明" : major);
			ID_Name_Beam cost_bean = user.getU_charging_standard();
			cost_desc.setText(cost_bean == null ? "未注明" : cost_bean.getName());

			skill_style_desc.setText(style.toString().trim());
			skill_space_desc.setText(space.toString().trim());
			break;
		case 2:
			jobtitle_ll.setVisibility(View.VISIBLE);
			address_ll.setVisibility(View.VISIBLE);
			school_ll.setVisibility(View.GONE);
			major_ll.setVisibility(View.GONE);
			experience_ll.setVisibility(View.VISIBLE);
			cost_ll.setVisibility(View.GONE);
			skill_style_ll.setVisibility(View.VISIBLE);
			skill_space_ll.setVisibility(View.VISIBLE);

			jobtitle_desc.setText(TextUtils.isEmpty(jobtitle) ? "未注明" : jobtitle);
			skill_style_desc.setText(style.toString().trim());
			skill_space_desc.setText(space.toString().trim());
			break;
		case 3:
			jobtitle_ll.setVisibility(View.GONE);
			address_ll.setVisibility(View.VISIBLE);
			school_ll.setVisibility(View.GONE);
			major_ll.setVisibility(View.GONE);
			experience_ll.setVisibility(View.VISIBLE);
			cost_ll.setVisibility(View.GONE);
			skill_style_ll.setVisibility(View.GONE);
			skill_space_ll.setVisibility(View.GONE);
			break;
		}
		// These fields are filled regardless of u_type.
		String address = user.getU_city();
		address_desc.setText(TextUtils.isEmpty(address) ? "未注明" : address);
		ID_Name_Beam experience = user.getU_experience();
		experience_desc.setText(experience == null ? "未注明" : experience.getName());

		initHonor();
		String desc = user.getU_introduce();
		desc_desc.setText(TextUtils.isEmpty(desc) ? "未注明" : desc);
	}

	/**
	 * Shows one honor name per line, with CRLF placed between entries and none after the last, so
	 * two honors X and Y give "X\r\nY". An empty or null list shows the placeholder.
	 */
	private void initHonor() {
		List<HonorName> honorNames = user.getU_honor();
		StringBuilder honor = new StringBuilder();
		if (honorNames != null && honorNames.size() > 0) {
			for (int i = 0; i < honorNames.size(); i++) {
				honor.append(new StringBuilder(String.valueOf(honorNames.get(i).getH_name())).toString());
				if (i != honorNames.size() - 1) {
					honor.append("\r\n");
				}
			}
		} else {
			honor.append("未注明");
		}
		honor_desc.setText(honor.toString().trim());
	}

	/**
	 * Confirms leaving edit mode: the positive button closes the dialog and finishes the activity,
	 * dropping unsent edits; the negative button only closes the dialog.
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
		// Back asks for confirmation only while editing; in read mode it finishes straight away.
		if (isEditState) {
			showExitTip();
		} else {
			finish();
		}
	}

	/**
	 * Loads the profile in the background; the constructor hands the base task the loading text,
	 * the listener and a fresh UserDetailsBean.
	 */
	class GetPersonDetailsInfo extends HasHeadAsyncTask<UserDetailsBean> {

		public GetPersonDetailsInfo(DealResultListener<UserDetailsBean> listener) {
			super(thisInstance, R.string.text_loading, listener, new UserDetailsBean());
			setNotShowSuccessError(true);
		}

		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			HasHeadResult personDetailsInfo = null;
			try {
				// An UnsupportedEncodingException is printed and the method returns null to the
				// base task.
				personDetailsInfo = app.getApi().getPersonDetailsInfo();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return personDetailsInfo;
		}

	}

	/**
	 * Submits the edited profile in the background while showing the submitting text.
	 */
	class CommitPersonDetailsInfo extends ZXHCommonAsyncTask<CommonResultInfo> {
		public CommitPersonDetailsInfo() {
			super(thisInstance, R.string.dialog_submiting);
		}

		@Override
		public void onAfterDoInBackgroup(CommonResultInfo r) {
			if (r != null) {
				// The server message is toasted whenever a result exists, success or not.
				ActivityUtil.showToast(thisInstance, r.getMsg());
			}
			// Only result 1 leaves edit mode; any other result, or null, keeps the fields editable
			// so the user can retry.
			if (r != null && r.getResult() == 1) {
				topbar.setRightButton("编辑");
				isEditState = false;
				initEditView(false);
			}
		}

		@Override
		public CommonResultInfo onDoInBackgroup() throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			try {
				// Style and space ids are joined with a trailing comma that the substring calls
				// below remove, e.g. ids 2 and 5 give "2,5," and then "2,5"; an empty list sends
				// "".
				List<ID_Name_Beam> styles = user.getU_skilled_style();
				StringBuilder style = new StringBuilder();
				if (styles != null && styles.size() > 0) {
					for (int i = 0; i < styles.size(); i++) {
						style.append(styles.get(i).getId());
						style.append(",");
					}
				}
				List<ID_Name_Beam> spaces = user.getU_skilled_space();
				StringBuilder space = new StringBuilder();
				if (spaces != null && spaces.size() > 0) {
					for (int i = 0; i < spaces.size(); i++) {
						space.append(spaces.get(i).getId());
						space.append(",");
					}
				}
				// Arguments in order: school, major, experience id, charging id, style ids, space
				// ids, description. A missing single choice is sent as "". The typed texts are
				// read from the views, so edit mode must already have cleared any placeholder.
				return app.getApi().commitPersonDetailsInfo(
						new StringBuilder(String.valueOf(school_desc.getText().toString().trim())).toString(),
						new StringBuilder(String.valueOf(major_desc.getText().toString().trim())).toString(),
						user.getU_experience() != null ? new StringBuilder(String.valueOf(user.getU_experience()
								.getId())).toString() : "",
						user.getU_charging_standard() != null ? new StringBuilder(String.valueOf(user
								.getU_charging_standard().getId())).toString() : "",
						!TextUtils.isEmpty(style.toString()) ? style.substring(0, style.length() - 1) : "",
						!TextUtils.isEmpty(space.toString()) ? space.substring(0, space.length() - 1) : "",
						new StringBuilder(String.valueOf(desc_desc.getText().toString().trim())).toString());
			} catch (UnsupportedEncodingException e) {
				// After an encoding failure the method returns null, and onAfterDoInBackgroup then
				// shows no toast and stays in edit mode.
				e.printStackTrace();
			}
			return null;
		}

	}

}
