/*
 * Shows the static help layout under a top bar whose title is set in initData, once initView has
 * found the bar.
 */
package com.jalrarix.zxh.ui;

import android.os.Bundle;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.view.Topbar;

public class HelpActivity extends BaseCommonActivity {

	private Topbar topbar;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help);
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
	}

	@Override
	protected void initData() {
		topbar.setTitle("装修宝使用说明");
	}
}
