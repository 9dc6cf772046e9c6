/*
 * Draws the album grid cells and routes marker taps through the grid's own item click. Each cell
 * shows its picture via BitmapCache and a marker for the item's selected flag. The selected list
 * is shared with the caller, whose item click handler does the actual picking. After the simulated
 * click, the size of that list is compared and the callback fires only when it changed.
 */
package com.jalrarix.zxh.ui.picture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.adapter.ListAdapter;

import java.util.List;

/**
 * Album grid: square pictures with a selected marker. Tapping the marker works like tapping the
 * cell (the screen's rules apply) and then reports the changed selection.
 */
public class ImageGridAdapter extends ListAdapter<ImageItem> {

	private List<ImageItem> selectedList;
	private ImgChooseCallback callback;
	private int maxSize;
	private int itemHeight;

	public interface ImgChooseCallback {
		void selectedChangedListener();
	}

	public ImageGridAdapter(Context context, List<ImageItem> selectedList) {
		super(context);
		this.selectedList = selectedList;
	}

	public void setTextCallback(ImgChooseCallback callback) {
		this.callback = callback;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public List<ImageItem> getSelectedList() {
		return selectedList;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_grid, null);
		}
		// With no positive height the inflated layout height is kept; otherwise every cell is
		// forced to exactly itemHeight.
		if (itemHeight > 0) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		}
		ImageItem item = list.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageView marker = (ImageView) convertView.findViewById(R.id.isselected);
		BitmapCache.getInstance().displayBmp(image, item.getThumbnailPath(),
				item.getImagePath());
		marker.setImageResource(item.isSelected() ? R.drawable.choose_pic_btn_selected
				: R.drawable.choose_pic_btn_normal);
		final View cell = convertView;
		marker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sizes before and after show whether the click handler added or removed a
				// picture. A tap that changes nothing, such as one the handler turns down, fires
				// no callback.
				int before = selectedList.size();
				((AdapterView<?>) parent).performItemClick(cell, position, position);
				if (callback != null && selectedList.size() != before) {
					callback.selectedChangedListener();
				}
			}
		});
		return convertView;
	}
}
