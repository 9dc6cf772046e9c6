package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.ID_Name_Beam;

/**
 * Grid of choices; a chosen cell shows selected. In multiple mode a click toggles the cell, in
 * single mode it becomes the only chosen one.
 */
public class ChoosePersonalDetailsGvAdapter extends BaseListAdapter<ID_Name_Beam> {

	private final boolean multiple;

	public ChoosePersonalDetailsGvAdapter(Context context, boolean multiple) {
		super(context);
		this.multiple = multiple;
	}

	public void setChoose(int position) {
		ID_Name_Beam clicked = getItem(position);
		if (multiple) {
			clicked.setChoose(!clicked.isChoose());
		} else {
			for (ID_Name_Beam beam : list) {
				beam.setChoose(beam == clicked);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choose_personaldetails_gv, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.details_choose_tv);
		ID_Name_Beam beam = getItem(position);
		tv.setText(beam.getName());
		tv.setSelected(beam.isChoose());
		return convertView;
	}

}
