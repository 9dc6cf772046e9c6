/*
 * Shows the user's construction sites as rows with name, current stage, status and a formatted add
 * time, each with a button that opens MineScheduleManageActivity for that site. Views are inflated
 * once and found again through a Holder kept in the view's tag, and all data is rebound on every
 * call.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.ConstructionSite;
import com.jalrarix.zxh.ui.mine.MineScheduleManageActivity;
import com.jalrarix.zxh.ui.util.DateUtil;

public class MineCSListAdapter extends BaseListAdapter<ConstructionSite> {
	private final static String TAG = "MineCSListAdapter";

	public MineCSListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_cs_list_item, null);
			holder.con_name = (TextView) convertView.findViewById(R.id.con_name);
			holder.con_curr_stage = (TextView) convertView.findViewById(R.id.con_curr_stage);
			holder.con_status = (TextView) convertView.findViewById(R.id.con_status);
			holder.con_addtime = (TextView) convertView.findViewById(R.id.con_addtime);
			holder.btn_schedule_manager = (TextView) convertView.findViewById(R.id.btn_schedule_manager);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ConstructionSite cs = list.get(position);
		holder.con_name.setText(cs.getCon_name());
		// The stage and add time are filled into format resources through getString's format
		// arguments, and the add time first goes through DateUtil.getDateString.
		holder.con_curr_stage.setText(context.getString(R.string.curr_stage, cs.getCon_curr_stage()));
		holder.con_status.setText(cs.getCon_status());
		holder.con_addtime.setText(context.getString(R.string.add_time, DateUtil.getDateString(cs.getCon_addtime())));
		// A new listener is set on every bind so that it captures this position's site. A listener
		// set once at inflation would keep opening the site the row first showed.
		holder.btn_schedule_manager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MineScheduleManageActivity.class);
				// The site id travels as the "con_id" extra for the schedule screen to read.
				intent.putExtra("con_id", cs.getCon_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		TextView btn_schedule_manager;
		TextView con_name;
		TextView con_curr_stage;
		TextView con_status;
		TextView con_addtime;

	}

}
