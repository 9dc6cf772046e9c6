/*
 * Shows a list of Case records two per row. getCount reports half the record count, rounded up,
 * and getView maps row n to records 2n and 2n+1, filling each half through setItemData. A
 * ViewHolder stored as the row's tag keeps both halves' views, so recycled rows skip the view
 * lookups. Each filled half shows a thumbnail, community name, house type and formatted total
 * price. Its click listener opens CaseDetailActivity with the case id, but only when the network
 * is connected.
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseCacheListAdapter;
import com.jalrarix.core.util.DeviceUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Case;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.util.ToastUtils;

public class HouseCaseAdapter extends BaseCacheListAdapter<Case> {

	public HouseCaseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Row n covers records 2n and 2n+1; for example, row 2 shows records 4 and 5.
		int position01 = position * 2;
		final int position02 = position * 2 + 1;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_case_list, null);
			viewHolder = new ViewHolder();
			viewHolder.item[0] = (LinearLayout) convertView.findViewById(R.id.layout01);
			viewHolder.item[1] = (LinearLayout) convertView.findViewById(R.id.layout02);

			viewHolder.itemImage[0] = (ImageView) convertView.findViewById(R.id.item_image01);
			viewHolder.itemImage[1] = (ImageView) convertView.findViewById(R.id.item_image02);

			viewHolder.communityName[0] = (TextView) convertView.findViewById(R.id.community_name);
			viewHolder.communityName[1] = (TextView) convertView.findViewById(R.id.community_name02);

			viewHolder.houseType[0] = (TextView) convertView.findViewById(R.id.house_type);
			viewHolder.houseType[1] = (TextView) convertView.findViewById(R.id.house_type02);

			viewHolder.moneyNum[0] = (TextView) convertView.findViewById(R.id.money_num);
			viewHolder.moneyNum[1] = (TextView) convertView.findViewById(R.id.money_num02);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on every pass because a recycled row may have shown a record before.
		if (position01 < list.size()) {
			viewHolder.item[0].setVisibility(View.VISIBLE);
			setItemData(viewHolder, position01, 0);
		} else {
			viewHolder.item[0].setVisibility(View.INVISIBLE);
		}

		// With an odd record count, the last row has no second record. For example, 5 records give
		// 3 rows, and row 2 maps to index 5, which fails this check. The right half is then made
		// INVISIBLE, which keeps its space, so the left half keeps its width.
		if (position02 < list.size()) {
			viewHolder.item[1].setVisibility(View.VISIBLE);
			setItemData(viewHolder, position02, 1);
		} else {
			viewHolder.item[1].setVisibility(View.INVISIBLE);
		}



		return convertView;
	}

	/**
	 * i picks the half (0 left, 1 right), and position01 is the record's index in the full list.
	 */
	private void setItemData(ViewHolder viewHolder, int position01, int i) {
		final Case houser = getItem(position01);

		viewHolder.communityName[i].setText(houser.getC_community_name());
		viewHolder.houseType[i].setText(houser.getC_house_type());
		String pirce = houser.getC_total_price();
		// An empty or null price shows as "0". A price ending in ".00" is cut at its first dot, so
		// "120.00" becomes "120", while "120.50" stays as it is.
		if(TextUtils.isEmpty(pirce) ){
			pirce ="0";
		}else if(pirce.endsWith(".00")){
			pirce = pirce.substring(0, pirce.indexOf("."));
		}
		// The price is filled into the text_menoy format string resource.
		String moneyNum = context.getString(R.string.text_menoy,pirce);
		viewHolder.moneyNum[i].setText(moneyNum);

		ImageLoaderUtil.getInstance().displayImage(houser.getC_thumb(), viewHolder.itemImage[i], R.drawable.default_image);
		
		// The listener is replaced on every bind, so a recycled half opens the case it shows now,
		// not an earlier one.
		viewHolder.item[i].setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (DeviceUtil.isNetConnect(context)) {
							Intent intent = new Intent(context,CaseDetailActivity.class);
							intent.putExtra("nId", houser.getC_id());
							// With FLAG_ACTIVITY_CLEAR_TOP, if a CaseDetailActivity is already in
							// the task, the activities above it are cleared.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
						} else {
							ToastUtils.shortToast(context, "网络链接失败.");
						}
					}
		});
		

		
	}

	@Override
	public int getCount() {
		if (list == null || list.size() <= 0) {
			return 0;
		}
		// Rows are ceil(size / 2): 5 records give ceil(2.5) = 3 rows. Dividing by 2F keeps the
		// half that integer division would drop.
		return (int) Math.ceil(list.size() / 2F);
	}

	/**
	 * Index 0 holds the left half's views and index 1 the right half's, matching the i passed to
	 * setItemData.
	 */
	private class ViewHolder {
		LinearLayout[] item = new LinearLayout[2];
		ImageView[] itemImage = new ImageView[2];
		TextView[] communityName = new TextView[2];
		TextView[] houseType = new TextView[2];
		TextView[] moneyNum = new TextView[2];
	}

}
