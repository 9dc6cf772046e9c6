package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.SearchHistoryAdapterModel;

/**
 * Rows of the search screen: saved keywords (no count) or result categories with their count.
 */
public class SearchResultAdapter extends BaseListAdapter<SearchHistoryAdapterModel> {

	public SearchResultAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_result_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.search_result_title);
			holder.count = (TextView) convertView.findViewById(R.id.search_result_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SearchHistoryAdapterModel item = getItem(position);
		holder.title.setText(item.getTitle());
		if (item.getCount() == null) {
			holder.count.setVisibility(View.GONE);
		} else {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(context.getString(R.string.search_count, item.getCount()));
		}
		return convertView;
	}

	class Holder {
		TextView title;
		TextView count;
	}

}
