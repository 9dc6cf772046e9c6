/*
 * Shows one picture full screen from its local path and always answers its caller with the picture
 * and its position. Delete, shown only with SHOW_DELETE, clears the selected flag before
 * finishing, so the caller sees the change in the returned picture.
 */
package com.jalrarix.zxh.ui.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows one local picture. With SHOW_DELETE, delete unpicks it; the picture (with its selected
 * flag) and its position are always passed back.
 */
public class PictureActivity extends BaseCommonActivity {

	private ImageItem picture;
	private int postion;
	private boolean showDelete;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_picture);
		picture = (ImageItem) getIntent().getSerializableExtra("picture");
		postion = getIntent().getIntExtra("postion", 0);
		showDelete = getIntent().getBooleanExtra(BaseEditPictureActivity.SHOW_DELETE, false);
	}

	@Override
	protected void initView() {
		PhotoView photo = (PhotoView) findViewById(R.id.pv_photo);
		ImageLoaderUtil.getInstance().displayImage(
				ImageViewFlowActivity.toUri(picture.getImagePath()), photo);
		View delete = findViewById(R.id.btn_delete);
		delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared before finish so the result intent carries the unpicked
				// state.
				picture.setSelected(false);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	public void finish() {
		// Overriding finish makes leaving by back return the same result as delete, with the
		// selected flag left unchanged.
		Intent intent = new Intent();
		intent.putExtra("picture", picture);
		intent.putExtra("postion", postion);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
