/*
 * Displays a user profile passed as a serialized User under PERSONINFO: the nickname and avatar,
 * or only a default head image when no user was passed. IM_TYPE, which defaults to 0, decides what
 * the dialogue button does; with IMJOINPERSON it goes back, and other values do nothing. A
 * RESULT_OK from a child activity opens IMActivity for the same user.
 */
package com.jalrarix.zxh.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.PersonalFavouriteListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.ui.im.adapter.IMContactAdapter;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.Topbar;

public class IMPersonInfoActivity extends BaseCommonActivity implements
		View.OnClickListener, PersonalFavouriteListener {

	Button button;
	private TextView userName;
	private TextView userIngot;
	private TextView userStreet;
	private ImageView userHead;
	private Topbar topbar;
	private IMContactAdapter adapter;
	private User user;

	public static final String PERSONINFO = "personinfo";
	public static final String IM_TYPE = "im_type";
	public static final int IMJOINPERSON = 0x01;
	public static final int IMJOINTAROUND = 0x02;

	private final static String TAG = "IMPersonInfo";

	private int im_type;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_person_center);
		user = (User) getIntent().getSerializableExtra(PERSONINFO);
		// The default 0 matches neither IMJOINPERSON nor IMJOINTAROUND, so the dialogue button
		// does nothing unless a type is passed.
		im_type = getIntent().getIntExtra(IM_TYPE, 0);
	}

	@Override
	protected void initView() {
		button = (Button) findViewById(R.id.btn_user_dialogue);
		userName = (TextView) findViewById(R.id.username);
		userIngot = (TextView) findViewById(R.id.useringot);
		userStreet = (TextView) findViewById(R.id.userstreet);
		userHead = (ImageView) findViewById(R.id.userhead);
		topbar = (Topbar) findViewById(R.id.user_person_topbar);
		button.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (user == null) {
			userHead.setImageResource(R.drawable.icon_head_circle);
		} else {
			userName.setText(user.getIm_nickname());
			ImageLoaderUtil.getInstance().displayImage(user.getIm_avatar(), userHead, R.drawable.icon_head_circle);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_dialogue:
			switch (im_type) {
			case IMJOINPERSON:
				onBackPressed();
				break;
			}
			break;

		}
	}

	@Override
	public void dealFavourite(HasHeadResult hasHeadResult) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		// requestCode is not checked, so any child activity that returns RESULT_OK opens the chat.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(IMPersonInfoActivity.this,
					IMActivity.class);
			// The chat target is the user's u_id followed by the "|xqb" suffix, not the APP_NAME
			// suffix that IMConstant builds.
			intent.putExtra("YOU", user.getU_id() + "|xqb");
			startActivityForResult(intent, 1);
		}
		super.onActivityResult(requestCode, resultCode, arg2);
	}

}
