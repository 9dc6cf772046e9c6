/*
 * Grid adapter for Integer items built on a caching list adapter. Each cell inflates its layout
 * once and keeps a ViewHolder in the view's tag, so recycled cells skip findViewById.
 */
package com.jalrarix.zxh.ui.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseCacheListAdapter;
import com.jalrarix.zxh.R;

/**
 * 扩展工具适配器
 * 
 */
public class ExtendToolAdapter extends BaseCacheListAdapter<Integer> {

	private LayoutInflater inflater;

	public ExtendToolAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		
		if (convertView == null) {
			// With a null parent, the root layout params from the item XML are not applied.
			convertView = inflater.inflate(R.layout.item_grid_im_extend_tool, null);
			holder = new ViewHolder();
			holder.iv_face = (ImageView) convertView.findViewById(R.id.iv_face);
			holder.tvTool = (TextView) convertView.findViewById(R.id.tvTool);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}
	

	/**
	 * Holds the icon and label views found in one inflated grid cell.
	 */
	class ViewHolder {
		private ImageView iv_face; 
		private TextView tvTool;
	}

}
