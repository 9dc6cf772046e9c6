package com.jalrarix.zxh.ui.sortview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalrarix.core.view.pinned.BaseSectionListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.CityInfo;

import java.util.List;

/**
 * The cities sorted by first letter. A section is the run of cities with the same letter; its
 * first row shows the letter, and the pinned header shows the letter of the top row. Sections
 * are identified by the letter's char code.
 */
public class SortAdapter extends BaseSectionListAdapter implements SectionIndexer {

	private final Context context;
	private final List<CityInfo> cities;

	public SortAdapter(Context context, List<CityInfo> cities) {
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
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		CityInfo city = getItem(position);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(city.getFirstLetter());
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(city.getC_name());
		return convertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		TextView catalog = (TextView) header.findViewById(R.id.catalog);
		catalog.setVisibility(View.VISIBLE);
		catalog.setText(getItem(position).getFirstLetter());
		header.findViewById(R.id.title).setVisibility(View.GONE);
	}

	/**
	 * The first position whose letter is this char, or -1 when no city has it.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String letter = getItem(position).getFirstLetter();
		return letter == null || letter.length() == 0 ? '#' : letter.charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
