package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Customer;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

/**
 * The people who follow the user: avatar, name and role.
 */
public class FocusMineAdapter extends BaseListAdapter<Customer> {

	/** Roles by cu_type: 0 member, 1 designer, 2 foreman, 3 supervisor. */
	private static final String[] TYPES = { "业主", "设计师", "工长", "监理" };

	public FocusMineAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.focus_mine_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.type = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Customer item = getItem(position);
		ImageLoaderUtil.getInstance().displayImage(item.getCu_avatar(), holder.avatar,
				R.drawable.default_face);
		holder.name.setText(item.getCu_name());
		holder.type.setText(typeName(item.getCu_type()));
		return convertView;
	}

	private static String typeName(String cuType) {
		try {
			int type = Integer.parseInt(cuType);
			return type >= 0 && type < TYPES.length ? TYPES[type] : "";
		} catch (NumberFormatException e) {
			return "";
		}
	}

	class Holder {
		ImageView avatar;
		TextView name;
		TextView type;
	}

}
