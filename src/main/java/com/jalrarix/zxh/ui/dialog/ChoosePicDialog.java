/*
 * Bottom-anchored picture-source sheet with album, camera and cancel buttons. Each tap first
 * dismisses the dialog, then tells an optional ChoosePicListener. If the dialog was built with the
 * Activity constructor and that activity is a BaseEditPictureActivity, it also starts the album or
 * camera flow itself. setPictureSize decides which album overload runs, and show refuses to open
 * without mounted external storage.
 */
package com.jalrarix.zxh.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.FileUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.picture.BaseEditPictureActivity;
import com.jalrarix.zxh.ui.util.BackgroundSelectorUtil;

public class ChoosePicDialog extends AlertDialog implements View.OnClickListener {
	/**
	 * Set only by the Activity constructor; with the themed constructor it stays null, so onClick
	 * skips the built-in album and camera launches and relies on the listener alone.
	 */
	private Activity context;
	private Button btn_album;
	private Button btn_take_pic;
	private Button btn_cancel;
	private ChoosePicListener choosePicListener;
	/**
	 * Zero by default, which selects the no-argument startAlbum.
	 */
	private int pictureSize;

	public ChoosePicDialog(Context context, int theme,
			ChoosePicListener choosePicListener) {
		super(context, theme);
		this.choosePicListener = choosePicListener;
	}

	public ChoosePicDialog(Activity context) {
		super(context, R.style.choose_picture);
		this.context = context;
	}

	public void setChoosePicListener(ChoosePicListener choosePicListener) {
		this.choosePicListener = choosePicListener;
	}

	public ChoosePicListener getChoosePicListener() {
		return choosePicListener;
	}

	/**
	 * 设置想要获取的图片的数量
	 */
	public void setPictureSize(int pictureSize) {
		this.pictureSize = pictureSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_choose_pic);

		btn_album = (Button) findViewById(R.id.btn_album);
		btn_take_pic = (Button) findViewById(R.id.btn_take_pic);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		// Album and camera buttons get a pressed/normal selector; the cancel button keeps the
		// background from its layout.
		btn_album.setBackgroundDrawable(BackgroundSelectorUtil
				.getPressedSelector(getContext(),
						R.drawable.choose_pic_button_select,
						R.drawable.choose_pic_button_normal));
		btn_take_pic.setBackgroundDrawable(BackgroundSelectorUtil
				.getPressedSelector(getContext(),
						R.drawable.choose_pic_button_select,
						R.drawable.choose_pic_button_normal));
		// The platform cancel paths are switched off; the back key is handled in onKeyDown
		// instead, which dismisses without calling the listener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		btn_album.setOnClickListener(this);
		btn_take_pic.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// Color 0 is fully transparent, so only the layout's own drawables are visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void show() {
		// Without mounted storage only a toast appears and the dialog stays hidden, so callers
		// cannot assume it is visible after show().
		if (!FileUtil.isSDCARDMounted()) {
			ActivityUtil.showToast(getContext(), R.string.no_sd_info);
		} else {
			getWindow().setGravity(Gravity.BOTTOM);
			super.show();
		}

	}

	@Override
	public void onClick(View v) {
		// Dismissing first means every button closes the sheet before any callback or activity
		// launch runs.
		dismiss();
		if (v == btn_cancel) {
			if (choosePicListener != null) {
				choosePicListener.cancelClickListener();
			}
		} else if (v == btn_album) {
			if (choosePicListener != null) {
				choosePicListener.albumClickListener();
			}
			if (context instanceof BaseEditPictureActivity) {
				// E.g. setPictureSize(3) leads to startAlbum(3); never calling setPictureSize
				// leaves 0 and leads to startAlbum().
				if (pictureSize == 0) {
					((BaseEditPictureActivity) context).startAlbum();
				} else {
					((BaseEditPictureActivity) context)
							.startAlbum(pictureSize);
				}
			}
		} else if (v == btn_take_pic) {
			if (choosePicListener != null) {
				choosePicListener.takePicClickListener();
			}
			if (context instanceof BaseEditPictureActivity) {
				((BaseEditPictureActivity) context).startTakePicture();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	public interface ChoosePicListener {
		public void albumClickListener();

		public void takePicClickListener();

		public void cancelClickListener();

	}
}
