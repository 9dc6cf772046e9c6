/*
 * Binds Category rows for a single-choice list and marks the chosen row as selected on both its
 * name and its icon. A click on an unselected row stores that index and redraws the list. When the
 * chosen row is next bound, the listener's dealList is called once with code 0 and that category.
 * The icon comes from iconMap, keyed by category id, when a map is set; otherwise every row gets
 * one shared selector drawable.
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

import java.util.HashMap;

public class SelectGradeListAdapter extends SelectBaseAdapter<Category,String, Category> {
	private static final String TAG = "SelectListAdapter";
	
	/**
	 * Index of the selected row, where -1 means none is selected. getView compares each row
	 * against this field through getPosition().
	 */
	public int position = -1;
	/**
	 * Index for which dealList has already fired. setPosition resets it to -1 so that the next
	 * bind of the new selection fires again.
	 */
	private int dealtPosition = -1;
	HashMap<String ,Integer> iconMap;
	
	
	private int[] ids;
	private int[] icons;
	

	public SelectGradeListAdapter(Context context,SelectListUtil<String, Category> listUtil,SelectListListener<Category> listener) {
		super(context,listUtil,listener);
	}

	/**
	 * Calling this with the current index still re-arms dealList. For example, setPosition(2)
	 * followed by binding row 2 fires once; a second setPosition(2) fires again on the next bind.
	 */
	public void setPosition(int position) {
		this.position = position;
		this.dealtPosition = -1;
	}
	
	public int getPosition(){
		return this.position;
	}

	public void setIconMap(HashMap<String, Integer> iconMap) {
		this.iconMap = iconMap;
	}


	public void setIds(int[] ids) {
		this.ids = ids;
	}

	public void setIcons(int[] icons) {
		this.icons = icons;
	}
	

	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_select_first_list, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		final Category category = getItem(position);
		holder.name.setText(category.getName());
		// The parameter named position shadows the field, so getPosition() is what reads the
		// stored selection.
		holder.name.setSelected(getPosition() == position);
		if(iconMap!=null)
			holder.icon.setImageResource(iconMap.get(category.getId()));
		else
			holder.icon.setImageResource(R.drawable.skilled_style_selector);
		
		holder.icon.setSelected(getPosition() == position);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the row that is already selected does nothing, so there is no redraw
				// and no new dealList call.
				if(getPosition() != position){
					setPosition(position);
					notifyDataSetChanged();
				}
			}
		});
		
		// This runs once when the selected row is first bound after a selection. Later
		// redraws or scrolls of the same row do not fire dealList again.
		if (getPosition() == position && dealtPosition != position) {
			dealtPosition = position;
			listener.dealList(0, category);
		}
		return view;

	}

	
	class ViewHolder{
		private TextView name;
		private ImageView icon;
	}
}
