/*
 * Binds a list of decoration requests, showing each one's community name, area, budget, time and
 * phone number as text. Row views are inflated once and recycled through a static ViewHolder kept
 * in the view's tag.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.DecorationPublishBean;

public class DecorationPublishListNewAdapter extends BaseListAdapter<DecorationPublishBean> {

	public DecorationPublishListNewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		if (view == null) {
			view = LinearLayout.inflate(context, R.layout.item_decoration_publish_list_new, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.area = (TextView) view.findViewById(R.id.area);
			viewHolder.budget = (TextView) view.findViewById(R.id.budget);
			viewHolder.publish_time = (TextView) view.findViewById(R.id.publish_time);
			viewHolder.phone = (TextView) view.findViewById(R.id.phone_number);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Items are read directly from the base class's list.
		DecorationPublishBean bean = list.get(position);

		// For a null entry nothing is set, so a recycled row keeps the text of whatever item it
		// showed before.
		if (bean != null) {

			viewHolder.title.setText(bean.getR_community_name());
			viewHolder.area.setText(bean.getR_area());
			viewHolder.budget.setText(bean.getR_budget());
			viewHolder.publish_time.setText(bean.getR_time());
			viewHolder.phone.setText(bean.getR_phone());
		}

		return view;
	}

	static class ViewHolder {
		TextView title;
		TextView area;
		TextView budget;
		TextView publish_time;
		TextView phone;
	}
}
