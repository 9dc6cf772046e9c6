package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.picture.ImageItem;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

/**
 * The picked local pictures; a null item is the "add" cell.
 */
public class EditUploadPhotoGridAdapter extends BaseListAdapter<ImageItem> {

	public EditUploadPhotoGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid_edit_upload_photo, null);
		}
		ImageView photo = (ImageView) convertView
				.findViewById(R.id.edit_upload_photo_item_grid_photo);
		ImageItem item = getItem(position);
		if (item == null) {
			ImageLoaderUtil.getInstance().displayImage(null, photo,
					R.drawable.icon_upload_photo_add);
		} else {
			ImageLoaderUtil.getInstance().displayImage(item.getImagePath(), photo,
					R.drawable.default_120_120);
		}
		return convertView;
	}

}
