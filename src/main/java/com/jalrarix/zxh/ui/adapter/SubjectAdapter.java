/*
 * Fixed list of subjects built once in the constructor. Titles come from a string-array resource
 * and are paired by index with hardcoded ids and drawables into SubjectBean items. getView then
 * shows each item's title and image in a recycled row.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends BaseAdapter{
	/**
	 * subjectIds and imgIds are parallel arrays of 12 entries each. Index i in both belongs to the
	 * i-th title in the resource array.
	 */
	private String[] subjectIds ={"5", "11","7","13", "17",
								"15" , "19", "23", "21" , "25" ,
								"29" , "27"};
	
	private int [] imgIds = {R.drawable.pian_shoufang, R.drawable.pian_liucheng, R.drawable.pian_sheji,
							R.drawable.pian_yusuan, R.drawable.pian_hetong, R.drawable.pian_shigong,
							R.drawable.pian_xuancai, R.drawable.pian_jiesuan, R.drawable.pian_yanshou,
							R.drawable.pian_ruanzhuang,  R.drawable.pian_fengshui,R.drawable.pian_baike};
	
	private Context context;
	private List<SubjectBean> itemDatas;
	
	public SubjectAdapter(Context context){
		this.context=context;
		itemDatas= new ArrayList<SubjectBean>();
		String[] subjectArray= context.getResources().getStringArray(R.array.decoration_school_subjects);
		// The loop runs over the resource's length. The resource must therefore hold at most 12
		// titles, or indexing the two arrays throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<subjectArray.length;i++){
			SubjectBean bean= new SubjectBean(subjectIds[i], subjectArray[i], imgIds[i]);
			itemDatas.add(bean);
		}
	}
	
	@Override
	public int getCount() {
		return itemDatas.size();
	}

	@Override
	public SubjectBean getItem(int position) {
		return itemDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, since the list never changes after construction.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder= null;
		if(convertView==null){
			holder= new Holder();
			convertView= LayoutInflater.from(context).inflate(R.layout.decoration_school_list_item, null);
			holder.subjectImg= (ImageView) convertView.findViewById(R.id.decoration_school_item_img);
			holder.subjectTitle= (TextView) convertView.findViewById(R.id.decoration_school_item_title);
			convertView.setTag(holder);
		}else{
			holder =(Holder) convertView.getTag();
		}
		
		holder.subjectTitle.setText(itemDatas.get(position).getTitle());
		holder.subjectImg.setImageResource(itemDatas.get(position).getImgid());
		return convertView;
	}
	
	
	class Holder{
		ImageView subjectImg;
		TextView subjectTitle;
	}
}
