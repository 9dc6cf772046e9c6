/*
 * Backs one designer grid page and shows each designer's avatar. When the list is empty it reports
 * four cells, and all of them come from one shared placeholder bean and show the default head
 * image.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.DesignerBean;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

public class WellKnowDesignerGVAdapter extends BaseListAdapter<DesignerBean>{
	private LayoutInflater inflater;
	private final static int SIZE = 4;
	private DesignerBean defaultBean;

	
	public WellKnowDesignerGVAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null or empty list still yields SIZE cells: an empty page shows four default heads.
		return (list!=null&&list.size()>0) ? list.size(): SIZE;
	}

	@Override
	public DesignerBean getItem(int position) {
		DesignerBean result = null;
		if(list!=null&&list.size()>0&&list.get(position)!=null){
			result = list.get(position);
		}else{
			if(defaultBean == null)
				defaultBean = new DesignerBean();
			result = defaultBean;
		}
		return result;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
			// convertView is not reused, so each call inflates a new cell.
			contentView = inflater.inflate(R.layout.item_wellknow_designer_vp, null);
			ImageView wellknow_gv_iv = (ImageView) contentView.findViewById(R.id.wellknow_gv_iv);
			String url = getItem(position).getDp_avatar();
			// With no URL the default head is set directly; otherwise the loader also gets
			// default_head as its fallback drawable.
			if(!TextUtils.isEmpty(url)){
				ImageLoaderUtil.getInstance().displayImage(url, wellknow_gv_iv,R.drawable.default_head);
			}else{
				wellknow_gv_iv.setImageResource(R.drawable.default_head);	
			}
		return contentView;
	}

}
