/*
 * Binds Order records into order rows showing order number, cover image, title, description,
 * quantity, total and status. Views are looked up once when a row is inflated and reused through
 * the ViewHolder stored in the view's tag.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Order;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

public class MineOrderListAdapter extends BaseListAdapter<Order> {
	private final static String TAG = "MineOrderListAdapter";

	public MineOrderListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_order_list_item, null);
			holder.o_number = (TextView) convertView
					.findViewById(R.id.order_number);
			holder.o_cover = (ImageView) convertView
					.findViewById(R.id.order_img);
			holder.o_title = (TextView) convertView
					.findViewById(R.id.order_title);
			holder.o_desc = (TextView) convertView.findViewById(R.id.order_desc);
			holder.o_count = (TextView) convertView
					.findViewById(R.id.order_count);
			holder.o_account = (TextView) convertView
					.findViewById(R.id.order_total);
			holder.o_status = (TextView) convertView
					.findViewById(R.id.order_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order item = getItem(position);
		// The number and the total get fixed prefixes ("订单号:" and the yuan sign), while title,
		// description, quantity and status are shown as the getters return them.
		holder.o_number.setText("订单号:" + item.getO_number());
		// The cover loads through the shared ImageLoaderUtil, with default_120_120 passed as the
		// fallback drawable.
		ImageLoaderUtil.getInstance().displayImage(item.getO_g_cover(),
				holder.o_cover, R.drawable.default_120_120);
		holder.o_title.setText(item.getO_g_title());
		holder.o_desc.setText(item.getO_g_desc());
		holder.o_count.setText(item.getO_g_quantity());
		holder.o_account.setText("￥" + item.getO_total_amount());
		holder.o_status.setText(item.getO_status());

		return convertView;
	}

	class ViewHolder {
		TextView o_number;
		ImageView o_cover;
		TextView o_title;
		TextView o_desc;
		TextView o_count;
		TextView o_account;
		TextView o_status;
	}

}
