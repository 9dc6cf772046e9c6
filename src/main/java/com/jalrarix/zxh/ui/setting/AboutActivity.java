/*
 * Shows the about screen: it inflates the about layout and titles its top bar with the about
 * string. It loads no data, so initData stays empty.
 */
package com.jalrarix.zxh.ui.setting;

import android.os.Bundle;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.view.Topbar;

public class AboutActivity extends BaseCommonActivity{
	private Topbar topbar;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about_layout);

	}

	@Override
	protected void initView() {
		topbar=(Topbar) findViewById(R.id.topbar);
		topbar.setTitle(R.string.text_about);
	}

	@Override
	protected void initData() {

	}

}
