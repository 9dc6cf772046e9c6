/*
 * Routes the user to the screen a push notification points at, then closes itself. It reads a
 * NotificationData extra and parses its URI as JSON. When both the type and the detail type are
 * "system_msg", it opens the system message detail screen with the id and the is_apn flag set.
 */
package com.jalrarix.zxh.apn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrarix.androidpn.client.dto.NotificationData;
import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.sysmsg.SystemMessageDetailActivity;

public class APNActivity extends BaseCommonActivity {
	public static final String INTENT_IS_APN = "is_apn";
	private String APN_TYPE = "apn_type";
	private String APN_DETAIL_TYPE = "apn_detail_type";
	private String APN_DETAIL_ID = "apn_detail_id";

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		NotificationData data = (NotificationData) getIntent().getSerializableExtra("NOTIFICATION_DATA");
		JSONObject json;
		try {
			// Any exception from here on falls to the catch, including a null data extra.
			json = new JSONObject(data.getUri());
			String type = json.getString(APN_TYPE);
			String detailtype = json.getString(APN_DETAIL_TYPE);
			String id = json.getString(APN_DETAIL_ID);

			if (!TextUtils.isEmpty(type)) {
				if ("system_msg".equals(type) && "system_msg".equals(detailtype)) {
					Intent intent = new Intent(this, SystemMessageDetailActivity.class);
					intent.putExtra("mid", id);
					intent.putExtra(APNActivity.INTENT_IS_APN, true);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			CorePreferences.ERROR(e);
			// On failure, the home screen is started only when it is not already in the
			// foreground.
			if (!ActivityUtil.isAppOnForeground(this, HomeActivity.class.getName())) {
				startActivity(new Intent(this, HomeActivity.class));
			}
		}
		// finish runs on success, on failure and when no type matches, so this activity does not
		// remain after routing.
		finish();
	}

}
