/*
 * Lists the user's published decoration requests, showing area, budget, district, phone and
 * publish time with fixed Chinese label prefixes, plus a heading for the kind of service wanted.
 * The Holder is built once per inflated view and stored in its tag, then refilled on every getView
 * call.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.DecorationPublishBean;
import com.jalrarix.zxh.ui.util.DateUtil;

public class MineDecoPublishAdapter extends BaseListAdapter<DecorationPublishBean> {
	private final static String TAG = "MineDecoPublishAdapter";

	public MineDecoPublishAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_deco_publish_list_item, null);
			holder.r_find_id = (TextView) convertView.findViewById(R.id.r_find_id);
			holder.r_area = (TextView) convertView.findViewById(R.id.r_area);
			holder.r_budget = (TextView) convertView.findViewById(R.id.r_budget);
			holder.r_country = (TextView) convertView.findViewById(R.id.r_country);
			holder.r_phone = (TextView) convertView.findViewById(R.id.r_phone);
			holder.r_time = (TextView) convertView.findViewById(R.id.r_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		DecorationPublishBean bean =  list.get(position);
		holder.r_area.setText("面积："+bean.getR_area());
		holder.r_budget.setText("预算："+bean.getR_budget());
		holder.r_country.setText("区域："+bean.getR_county());
		holder.r_phone.setText("电话："+bean.getR_phone());
		// The publish time is converted with DateUtil.getDateString before the prefix is added.
		holder.r_time.setText("发布时间："+DateUtil.getDateString(bean.getR_time()));
		// r_find_id codes map 1 to finding a designer, 2 to a foreman and 3 to a supervisor.
		// Calling equals on the literal copes with a null code, and null or any other value clears
		// the heading so a recycled row shows no stale label.
		if("1".equals(bean.getR_find_id())){
			holder.r_find_id.setText("我要找设计师");
		}else if("2".equals(bean.getR_find_id())){
			holder.r_find_id.setText("我要找工长");
		}else if("3".equals(bean.getR_find_id())){
			holder.r_find_id.setText("我要找监理");
		}else{
			holder.r_find_id.setText("");
		}
		return convertView;
	}

	class Holder {
		TextView r_find_id;// 所需服务
		TextView r_area;// 面积
		TextView r_budget;// 预算
		TextView r_country;// 区域
		TextView r_phone;// 电话
		TextView r_time;// 发布时间
	}

}
