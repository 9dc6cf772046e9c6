package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.CityInfo;

import java.util.List;

/**
 * The hot cities, one name per row, in the row style of the sorted city list (without its letter
 * header).
 */
public class HotCityListAdapter extends BaseAdapter {

	private final Context context;
	private final List<CityInfo> cities;

	public HotCityListAdapter(Context context, List<CityInfo> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sortlistview_item, null);
			convertView.findViewById(R.id.catalog).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).getC_name());
		return convertView;
	}

}
