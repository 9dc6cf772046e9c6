/*
 * pictures is either the list read from the intent or the shared picked list from AlbumInitHelper.
 * In the second case, deletes change that shared selection directly. The ViewFlow pages are
 * rebuilt from the list on each notify. finish is overridden so every exit, including back and
 * delete-to-empty, returns the list with RESULT_OK.
 */
package com.jalrarix.zxh.ui.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.ViewFlow;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Swipes through pictures: the shared picked list (FROM_ALBUM, or no "picture_list") or the list
 * passed in. Delete unpicks and removes the current one. The list always goes back as
 * "picture_list".
 */
public class ImageViewFlowActivity extends BaseCommonActivity {

	private List<ImageItem> pictures;
	private ViewFlow vf_list;
	private TextView tv_page;
	private PictureAdapter adapter;

	@Override
	@SuppressWarnings("unchecked")
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_picture_viewflow);
		pictures = (List<ImageItem>) getIntent().getSerializableExtra("picture_list");
		// FROM_ALBUM takes precedence even when a list was passed in.
		if (pictures == null
				|| getIntent().getBooleanExtra(BaseEditPictureActivity.FROM_ALBUM, false)) {
			pictures = AlbumInitHelper.getChoosedPicList();
		}
	}

	@Override
	protected void initView() {
		vf_list = (ViewFlow) findViewById(R.id.vf_list);
		tv_page = (TextView) findViewById(R.id.tv_page);
		View delete = findViewById(R.id.btn_delete);
		delete.setVisibility(getIntent().getBooleanExtra(
				BaseEditPictureActivity.SHOW_DELETE, false) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = vf_list.getSelectedItemPosition();
				// Guards a selected position past the end. The removed item is also unpicked, so
				// it no longer counts as selected wherever else it is referenced.
				if (position < pictures.size()) {
					pictures.remove(position).setSelected(false);
				}
				// Deleting the last picture closes the screen, and finish then returns the now
				// empty list.
				if (pictures.isEmpty()) {
					finish();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
		vf_list.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				// The page label is 1-based; the third of five pictures shows 3/5.
				tv_page.setText((position + 1) + "/" + pictures.size());
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new PictureAdapter();
		// The first page shown comes from the "postion" extra and defaults to 0.
		vf_list.setAdapter(adapter, getIntent().getIntExtra("postion", 0));
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("picture_list", (Serializable) pictures);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/** Local paths get the file scheme the image loader needs; URIs are kept. */
	static String toUri(String path) {
		return path == null || path.contains("://") ? path : "file://" + path;
	}

	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new PhotoView is built for every page and convertView is not reused, so each page
			// loads its picture afresh.
			PhotoView photo = new PhotoView(ImageViewFlowActivity.this);
			ImageLoaderUtil.getInstance().displayImage(
					toUri(pictures.get(position).getImagePath()), photo);
			return photo;
		}
	}
}
