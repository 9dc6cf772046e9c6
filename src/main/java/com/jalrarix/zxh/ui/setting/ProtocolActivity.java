/*
 * Shows the protocol screen: it inflates the protocol layout and sets the top bar title from the
 * protocol string. No data is loaded, so initData stays empty.
 */
package com.jalrarix.zxh.ui.setting;

import android.os.Bundle;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.view.Topbar;

public class ProtocolActivity extends BaseCommonActivity{
	
	private Topbar topbar;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.protocol_layout);

	}

	@Override
	protected void initView() {
		topbar=(Topbar) findViewById(R.id.topbar);
		topbar.setTitle(R.string.text_protocol);

	}

	@Override
	protected void initData() {
	}

}
