/*
 * Shows second-level categories, marking those already stored in the shared SelectListUtil with a
 * selected name and icon and a visible flag. Tapping an unselected row stores it under a key
 * chosen by selectType, redraws the list and tells the listener.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.SelectListListener;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.tool.SelectListUtil;

public class SelectExpandListAdapter extends
		SelectBaseAdapter<Category, String, Category> {
	private final static String TAG = "SelectListExpandAdapter";
	private int selectType;

	public SelectExpandListAdapter(Context context,
			SelectListUtil<String, Category> util,
			SelectListListener<Category> listener) {
		super(context, util, listener);
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_second_list, null);
			holder = new ViewHolder();
			holder.flag = (ImageView) convertView.findViewById(R.id.icon_flag);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Category item = getItem(position);
		holder.name.setText(item.getName());
		// Selection is checked against the util on every bind, so the marks always follow its
		// contents rather than the recycled row's past state.
		if (util.containsValue(item)) {
			holder.name.setSelected(true);
			holder.icon.setSelected(true);
			holder.flag.setVisibility(View.VISIBLE);
		} else {
			holder.name.setSelected(false);
			holder.icon.setSelected(false);
			holder.flag.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows that are already selected ignore taps, and this adapter offers no way to
				// deselect.
				if (!util.containsValue(item)) {
					switch (selectType) {
					// Type 1 requires setParentItem to have been called first. For example, a
					// parent with id 12 gives the key "12_id".
					case 1:
						// keyed per parent category
						util.addItem(getParentItem().getId() + "_id", item);
						break;

					case 2:
						util.addItem("c_id", item);
						break;
					}

					// This runs for any selectType, so a type other than 1 or 2 stores nothing but
					// still redraws and reports the item to the listener with code 1.
					notifyDataSetChanged();
					listener.dealList(1, item);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView flag;
		private ImageView icon;
		private TextView name;
	}
}
