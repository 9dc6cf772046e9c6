/*
 * Lists categories for a search popup, choosing the row background by the type passed in at
 * construction. Grade lists paint every row with the grade background and mark the row whose
 * position equals the value set through setGrade. Expand lists use a single expand background.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Category;

public class SearchPopupViewAdapter extends BaseListAdapter<Category> {
	public static final int TYPE_GRADE = 1;
	public static final int TYPE_EXPAND = 2;
	private LayoutInflater inflate;
	private Context context ;
	/**
	 * Index of the highlighted row in a grade list. It starts at 0, so the first row is marked
	 * until setGrade is called.
	 */
	private int grade ;
	private int expand ;
	private int type ;
	public SearchPopupViewAdapter(Context context, int type) {
		super(context);
		inflate = LayoutInflater.from(context);
		this.context = context;
		this.type = type;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public void setExpand(int expand) {
		this.expand = expand;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView==null){
			// Inflating against parent without attaching lets the row take its layout params from
			// the list.
			convertView = inflate.inflate(R.layout.keysearch_item, parent, false);
			holder = new ViewHolder();
			holder.h_name = (TextView) convertView.findViewById(R.id.h_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Category item = getItem(position);
		holder.h_name.setText(item.getName());
		if(type==TYPE_GRADE){
			// The default background is set before the check, so a recycled row that was
			// highlighted loses the highlight when it now holds a different position.
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_list_condition_grade));
			if(grade==position){
				convertView.setBackgroundDrawable(context.getResources().getDrawable(R.color.search_divider_line));
			}
		} 
		if(type == TYPE_EXPAND){
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_list_condition_expand));
		}
		return convertView;
	}
	private static class ViewHolder{
		TextView h_name ;
	}
	
	
	

}
