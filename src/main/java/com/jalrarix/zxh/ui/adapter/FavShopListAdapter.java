/*
 * A favourites variant of ShopListAdapter. It inflates its own row layout and shows the item's
 * cover image, title, price and collected count. Rows are recycled through a holder stored in the
 * view's tag.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.SquareImageView;

public class FavShopListAdapter extends ShopListAdapter {

	public FavShopListAdapter(Context context) {
		super(context);
	}

	/**
	 * Replaces the parent's row building entirely instead of extending its result.
	 */
	@Override
	public View getView(int pos, View cv, ViewGroup vg) {
		ViewHolder h;
		if (cv == null) {
			cv = LayoutInflater.from(context).inflate(R.layout.fav_shoplist_item, null);
			h = new ViewHolder();
			h.cover_img = (SquareImageView) cv.findViewById(R.id.shop_list_item_img);
			h.name = (TextView) cv.findViewById(R.id.shop_list_item_name);
			h.price = (TextView) cv.findViewById(R.id.shop_list_item_price);
			h.count = (TextView) cv.findViewById(R.id.shop_list_item_fav_count);
			cv.setTag(h);
		} else {
			h = (ViewHolder) cv.getTag();

		}
		Good item = getItem(pos);
		ImageLoaderUtil.getInstance().displayImage(
				item.getG_cover(), h.cover_img,
				R.drawable.default_image);
		h.name.setText(item.getG_title());
		// The price is shown with a "￥" prefix and is otherwise untouched.
		h.price.setText("￥" + item.getG_price());
		h.count.setText(item.getG_collected_count());
		return cv;

	}

}
