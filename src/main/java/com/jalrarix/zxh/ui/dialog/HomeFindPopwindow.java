/*
 * Popup window with full display width, wrap-content height and a transparent background. Every
 * showAtLocation applies the slide animation style before showing. The constructor casts its
 * context to Activity to reach the window manager, so it must be given an Activity.
 */
package com.jalrarix.zxh.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalrarix.zxh.R;

public class HomeFindPopwindow extends PopupWindow {
	
	private Context context;
	private LinearLayout home_find_ll;
	private View  find_designer;
	private View find_supervision;
	private View find_foreman;
	private View find_iv_dialog;

	public HomeFindPopwindow( Context context ) {
		super( context );
		
		this.context = context;
		
		setBackgroundDrawable( new ColorDrawable( 0 ) );
		WindowManager wm = ( (Activity) context ).getWindowManager();
		Display display = wm.getDefaultDisplay();
		setWidth( display.getWidth() );
		setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
	}
	
	@Override
	public void showAtLocation( View parent, int gravity, int x, int y ) {
		
		// Applied before super.showAtLocation so that this showing uses the style.
		setAnimationStyle( R.style.HomeFindPopupAnimation );
		super.showAtLocation( parent, gravity, x, y );
	}
}
