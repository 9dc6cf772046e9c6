package com.jalrarix.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.jalrarix.core.anim.AnimBean;
import com.jalrarix.core.application.BaseApplication;

/**
 * Base activity: onCreate runs preparedCreate, initView and initData in that order.
 */
public abstract class BaseCommonActivity extends FragmentActivity {
	protected BaseCommonActivity thisInstance;
	protected BaseApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisInstance = this;
		mApplication = (BaseApplication) getApplication();
		// window features and content view are left to preparedCreate
		preparedCreate(savedInstanceState);
		initView();
		initData();
	}

	protected abstract void preparedCreate(Bundle savedInstanceState);

	protected abstract void initView();

	protected abstract void initData();

	/** A null bundle means: save no instance state. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			super.onSaveInstanceState(outState);
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** Transition for the next screen; null means the system default. */
	public AnimBean getStartAnim() {
		return null;
	}
}
