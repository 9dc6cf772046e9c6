/*
 * Fills each row of a construction-site list with the site's name, current stage, status and the
 * date it was added. Rows are recycled through a ViewHolder stored as the view's tag. Each row's
 * schedule button opens MineScheduleManageActivity for that site's con_id.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.ConstructionSite;
import com.jalrarix.zxh.ui.mine.MineScheduleManageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConstructionListAdapter extends BaseListAdapter<ConstructionSite> {

	private static final String TAG = "ConstructionListAdapter";
	/**
	 * One formatter is shared by every row; it uses the device's default locale and time zone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
	public ConstructionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A new row is inflated and its views looked up only once; recycled rows reuse the holder
		// stored in the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.construction_list_item, null);
			h = new ViewHolder();
			h.name   = (TextView) convertView.findViewById(R.id.construction_list_item_name);
			h.stage  = (TextView) convertView.findViewById(R.id.construction_list_item_current_stage);
			h.status = (TextView) convertView.findViewById(R.id.construction_list_item_current_status);
			h.addtime= (TextView) convertView.findViewById(R.id.construction_list_item_addtime);
			h.btn    = (Button)convertView.findViewById(R.id.construction_list_item_schedule);
			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		final ConstructionSite item = getItem(position);
		h.name.setText(item.getCon_name());
		h.stage.setText(item.getCon_curr_stage());
		// The add time is a string of seconds since the epoch, multiplied by 1000 to get
		// milliseconds; for example "1500000000" becomes 1500000000000. A null or non-numeric
		// value throws NumberFormatException while binding.
		h.addtime.setText(format.format(new Date(Long.parseLong(item.getCon_addtime()) * 1000)));
		h.status.setText(item.getCon_status());
		
		// The listener is set again on every bind, so a recycled button opens the site of the row
		// it now shows.
		h.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MineScheduleManageActivity.class);
				intent.putExtra("con_id", item.getCon_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
		
	class ViewHolder{
		TextView name;
		TextView stage;
		TextView status;
		TextView addtime;
		Button btn;
	}
	
}
