/*
 * Shows the album folders from AlbumInitHelper in a grid and opens AlbumActivity for a tapped
 * folder, passing its grid position and the picture limit. When the album reports success, its
 * result goes straight back to this screen's caller and the folder screen closes, so the picks
 * pass through without being changed.
 */
package com.jalrarix.zxh.ui.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.List;

/**
 * 相册文件夹: lists the picture folders; a folder opens the album, whose picks are passed back.
 */
public class PicFolderActivity extends BaseCommonActivity {

	private int maxSize;
	private List<ImageBucket> folders;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_image_bucket);
		// The limit arrives under PICTURESIZE and falls back to 3 when the caller sets none; this
		// screen only forwards it to the album.
		maxSize = getIntent().getIntExtra(BaseEditPictureActivity.PICTURESIZE, 3);
	}

	@Override
	protected void initView() {
		((Topbar) findViewById(R.id.topbar)).setTitle(R.string.text_album);
		// init is called before the folder list is read; the adapter reads the folders field
		// later, when the grid lays out its rows.
		AlbumInitHelper.init();
		folders = AlbumInitHelper.getAlbumFolderList();
		GridView gv = (GridView) findViewById(R.id.gv);
		gv.setAdapter(new BucketAdapter());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PicFolderActivity.this, AlbumActivity.class);
				// The grid position serves as the folder index for the album, since the adapter
				// shows folders in list order.
				intent.putExtra("postion", position);
				intent.putExtra(BaseEditPictureActivity.PICTURESIZE, maxSize);
				startActivityForResult(intent, BaseEditPictureActivity.ALBUMREQUESTCODE);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the album is forwarded; a cancelled album leaves this screen open
		// so another folder can be chosen.
		if (requestCode == BaseEditPictureActivity.ALBUMREQUESTCODE && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null folder list gives an empty grid.
			return folders == null ? 0 : folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(PicFolderActivity.this, R.layout.item_image_bucket, null);
			}
			ImageBucket bucket = folders.get(position);
			// The folder's first picture is its cover, shown from its thumbnail path with the full
			// image path passed as well.
			ImageItem first = bucket.imageList.get(0);
			BitmapCache.getInstance().displayBmp(
					(ImageView) convertView.findViewById(R.id.image),
					first.getThumbnailPath(), first.getImagePath());
			((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(bucket.count));
			return convertView;
		}
	}
}
