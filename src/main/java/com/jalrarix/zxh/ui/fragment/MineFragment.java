package com.jalrarix.zxh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.im.client.IMAccount;
import com.jalrarix.im.client.IMManager;
import com.jalrarix.im.client.db.MessageDBService;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.ui.FavListActivity;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.im.IMContactActivity;
import com.jalrarix.zxh.ui.mine.FocusMineActivity;
import com.jalrarix.zxh.ui.mine.MineConstructionSiteActivity;
import com.jalrarix.zxh.ui.mine.MineWorkAreaActivity;
import com.jalrarix.zxh.ui.mine.MineDecorationPublishActivity;
import com.jalrarix.zxh.ui.mine.MineFocusListActivity;
import com.jalrarix.zxh.ui.mine.MineOrderListActivity;
import com.jalrarix.zxh.ui.mine.MineWorkbenckActivity;
import com.jalrarix.zxh.ui.setting.MoreActivity;
import com.jalrarix.zxh.ui.sysmsg.SystemMessageListActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.user.PersonalInfoActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

import java.util.List;

/**
 * 我的: the logged-in user (or a login entry) and the entries to the "mine" screens. Experts
 * (u_type 1..3) also get the followers and workbench entries.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	private static final String[] TYPE_NAMES = { "会员", "设计师", "工长", "监理师" };

	private ZXHApplication app;
	private View view;
	private View mine_login_fl, mine_unlogin_fl;
	private ImageView mine_user_face;
	private TextView mine_name, mine_desc, mine_msg_tishi;
	private View mine_attention_me, mine_line_attention_me, mine_workbench, mine_line_work;

	public static MineFragment getInstance() {
		MineFragment f = new MineFragment();
		return f;
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showUser();
			countUnread();
		}
	};

	private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			countUnread();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_fragment_mine, null);
		app = ZXHApplication.getInstance();
		mine_login_fl = view.findViewById(R.id.mine_login_fl);
		mine_unlogin_fl = view.findViewById(R.id.mine_unlogin_fl);
		mine_user_face = (ImageView) view.findViewById(R.id.mine_user_face);
		mine_name = (TextView) view.findViewById(R.id.mine_name);
		mine_desc = (TextView) view.findViewById(R.id.mine_desc);
		mine_msg_tishi = (TextView) view.findViewById(R.id.mine_msg_tishi);
		mine_attention_me = view.findViewById(R.id.mine_attention_me);
		mine_line_attention_me = view.findViewById(R.id.mine_line_attention_me);
		mine_workbench = view.findViewById(R.id.mine_workbench);
		mine_line_work = view.findViewById(R.id.mine_line_work);
		int[] ids = { R.id.mine_person_info_ll, R.id.mine_attention,
				R.id.mine_attention_me, R.id.mine_favorites, R.id.mine_order,
				R.id.mine_publish, R.id.mine_msg, R.id.mine_sys_msg,
				R.id.mine_workbench, R.id.mine_workarea, R.id.mine_more };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		IntentFilter filter = new IntentFilter(Constant.LOGINSUCCESS);
		filter.addAction(Constant.MYLOGOUT);
		getActivity().registerReceiver(loginReceiver, filter);
		getActivity().registerReceiver(unreadReceiver,
				new IntentFilter(Constant.INTENT_UPDATE_MSG_UNREADNUM_2));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Profile screens change the stored user, so it is shown again each time.
		showUser();
		countUnread();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(loginReceiver);
		getActivity().unregisterReceiver(unreadReceiver);
	}

	private void showUser() {
		if (view == null) {
			return;
		}
		boolean login = app.isLogin();
		mine_login_fl.setVisibility(login ? View.VISIBLE : View.GONE);
		mine_unlogin_fl.setVisibility(login ? View.GONE : View.VISIBLE);
		int type = 0;
		if (login) {
			User user = app.getUser_2();
			type = user.getU_type();
			mine_name.setText(user.getU_nickname());
			String desc = type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "";
			// Members show their decoration stage when one is set.
			if (type == 0 && user.getU_level() != null
					&& !TextUtils.isEmpty(user.getU_level().getName())) {
				desc = user.getU_level().getName();
			}
			mine_desc.setText(desc);
			ImageLoaderUtil.getInstance().displayImage(user.getU_avatar(),
					mine_user_face, R.drawable.default_face);
		}
		int expert = login && type >= 1 ? View.VISIBLE : View.GONE;
		mine_attention_me.setVisibility(expert);
		mine_line_attention_me.setVisibility(expert);
		mine_workbench.setVisibility(expert);
		mine_line_work.setVisibility(expert);
	}

	/**
	 * Sums the unread IM messages off the UI thread, shows them and passes them on to the
	 * HomeActivity badge.
	 */
	private void countUnread() {
		final Context context = getActivity().getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				int unread = 0;
				IMAccount account = IMManager.getIMManager().getPullAccount();
				if (app.isLogin() && account != null) {
					String me = account.getUsername();
					MessageDBService db = MessageDBService.getDBService(context);
					List<String> contacts = db.getContactHistory(me);
					if (contacts != null) {
						for (String c : contacts) {
							unread += db.getUnreadMessageCountByFromUser(c, me);
						}
					}
				}
				Intent intent = new Intent(Constant.INTENT_UPDATE_MSG_UNREADNUM);
				intent.putExtra(HomeActivity.INTENT_UPDATE_MSG_UNREADNUMR, unread);
				context.sendBroadcast(intent);
				final int count = unread;
				if (view != null) {
					view.post(new Runnable() {
						@Override
						public void run() {
							mine_msg_tishi.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
							mine_msg_tishi.setText(count > 99 ? "99+" : count + "");
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.mine_more:
			startActivity(new Intent(getActivity(), MoreActivity.class));
			return;
		case R.id.mine_person_info_ll:
			target = PersonalInfoActivity.class;
			break;
		case R.id.mine_attention:
			target = MineFocusListActivity.class;
			break;
		case R.id.mine_attention_me:
			target = FocusMineActivity.class;
			break;
		case R.id.mine_favorites:
			target = FavListActivity.class;
			break;
		case R.id.mine_order:
			target = MineOrderListActivity.class;
			break;
		case R.id.mine_publish:
			target = MineDecorationPublishActivity.class;
			break;
		case R.id.mine_msg:
			target = IMContactActivity.class;
			break;
		case R.id.mine_sys_msg:
			target = SystemMessageListActivity.class;
			break;
		case R.id.mine_workbench:
			target = MineWorkbenckActivity.class;
			break;
		case R.id.mine_workarea:
			// professionals see the sites they work on, members their own
			target = app.isLogin() && app.getUser_2().getU_type() >= 1 ? MineWorkAreaActivity.class
					: MineConstructionSiteActivity.class;
			break;
		}
		// Every other screen reads the logged-in user, so without one the login opens instead.
		if (!app.isLogin()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		Intent intent = new Intent(getActivity(), target);
		if (target == MineWorkbenckActivity.class) {
			intent.putExtra("dp_id", app.getUser_2().getU_id());
		}
		startActivity(intent);
	}

}
