package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrarix.zxh.R;

import java.util.List;

/**
 * The hot search keywords of the mall, one per cell.
 */
public class ShopSearchKeyWordAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> keywords;

	public ShopSearchKeyWordAdapter(Context context, List<String> keywords) {
		this.context = context;
		this.keywords = keywords;
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public String getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.keysearch_item, parent,
					false);
		}
		((TextView) convertView.findViewById(R.id.h_name)).setText(getItem(position));
		return convertView;
	}

}
