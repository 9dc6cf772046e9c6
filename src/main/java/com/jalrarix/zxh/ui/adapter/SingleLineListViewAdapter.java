package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Category;

/**
 * One line per category: its name.
 */
public class SingleLineListViewAdapter extends BaseListAdapter<Category> {

	public SingleLineListViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.single_line_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.single_item_title))
				.setText(getItem(position).getName());
		return convertView;
	}

}
