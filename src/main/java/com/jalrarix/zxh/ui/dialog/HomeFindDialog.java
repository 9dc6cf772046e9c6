/*
 * Bottom sheet with three find options and a close icon; it slides in on show and can slide out
 * before closing. The public dismiss() only starts the out animation, whose end listener calls
 * dismiss(false) to reach the real AlertDialog.dismiss. onClick and the back key choose between
 * that animated path and an immediate close. The constructor loads the animations from the given
 * context and show casts that context to Activity, so it must be an Activity.
 */
package com.jalrarix.zxh.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.jalrarix.zxh.R;

public class HomeFindDialog extends AlertDialog implements View.OnClickListener{


	private Context context;
	private LinearLayout home_find_ll;
	private View  find_designer;
	private View find_supervision;
	private View find_foreman;
	private View find_iv_dialog;
	private Animation inAnimation;
	private Animation outAnimation;
	
	
	public HomeFindDialog( Context context) {
		super(context);
		this.context = context;
		
		// Loaded in the constructor so the out animation and its end listener exist before any
		// dismiss can run.
		initAnimation();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_home_find);
		
		initView();
		
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
	}

	private void initView() {
		
		home_find_ll = (LinearLayout) findViewById(R.id.home_find_ll);
		find_designer = findViewById(R.id.find_designer);
		find_supervision = findViewById(R.id.find_supervision);
		find_foreman = findViewById(R.id.find_foreman);
		find_iv_dialog = findViewById(R.id.find_iv_dialog);
		
		find_designer.setOnClickListener(this);
		find_supervision.setOnClickListener(this);
		find_foreman.setOnClickListener(this);
		find_iv_dialog.setOnClickListener(this);
	}
	
	private void initAnimation() {
		inAnimation = AnimationUtils.loadAnimation(context,
				R.anim.in_translate_botton);
		outAnimation = AnimationUtils.loadAnimation(context,
				R.anim.finddialog_botton_out);
		
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss(false);
			}
		});
	}
	
	@Override
	public void show() {
		getWindow().setGravity(Gravity.BOTTOM);
		super.show();
		
		// Stretches the window to the full display width; the cast throws ClassCastException for a
		// non-Activity context.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
		
		// home_find_ll is assigned in onCreate, which super.show runs on first show, so the in
		// animation can only start after super.show.
		startInAnim();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss(true);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Any caller of dismiss(), including the back key, gets the slide-out; the window closes only
	 * when the animation ends.
	 */
	@Override
	public void dismiss() {
		startOutAnim();
	}
	
	@Override
	public void onClick(View v) { 
		// Only the close icon animates out; the three find options close at once through
		// super.dismiss, with no other action in this class.
		boolean needDismissAnim = false;
		switch ( v.getId() ) {
		case R.id.find_iv_dialog:
			needDismissAnim = true;
			break;

		default:
			break;
		}
		dismiss(needDismissAnim);
	}

	/**
	 * true takes the animated dismiss(); false closes immediately. The animation end listener
	 * passes false, so it closes the window rather than starting the out animation again.
	 */
	private void dismiss(boolean needDismissAnim) {
		if (needDismissAnim) {
			dismiss();
		} else {
			super.dismiss();
		}
	}
	
	
	private void startInAnim() {
		home_find_ll.startAnimation(inAnimation);
	} 

	private void startOutAnim() { 
		home_find_ll.startAnimation(outAnimation);
	} 
}
