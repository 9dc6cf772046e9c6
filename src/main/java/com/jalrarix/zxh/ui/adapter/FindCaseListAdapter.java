/*
 * Adapts BeautifulHouseAdapter rows to show found decoration cases. getView hides two name views
 * in the parent's row, and setItemData fills one column cell with the community, house type, a
 * formatted price and a thumbnail. Tapping a cell opens CaseDetailActivity with the case id, the
 * dp_id given to the constructor, and the current isSelf flag. The tap is refused with a toast
 * when there is no network.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.core.util.DeviceUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.FindCaseModel;
import com.jalrarix.zxh.ui.caseinfo.BeautifulHouseAdapter;
import com.jalrarix.zxh.ui.caseinfo.CaseDetailActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.util.ToastUtils;

public class FindCaseListAdapter extends BeautifulHouseAdapter<FindCaseModel> {
	private String dp_id;
	private static final String TAG = "FindCaseListAdapter";
	/**
	 * Stays false until setIsSelf is called.
	 */
	private boolean isSelf;
	
	public FindCaseListAdapter(Context context,String dp_id) {
		super(context);
		this.dp_id=dp_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row comes from the parent adapter, and only two of its views are hidden afterwards,
		// on every call.
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.name_ahead).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.name_ahead2).setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	protected void setItemData(BeautifulHouseAdapter.ViewHolder holder, int position02, final int column) {
		final FindCaseModel findCase = getItem(position02);
		holder.communityName[column].setText(findCase.getC_community_name());
		holder.houseType[column].setText(findCase.getC_house_type());
		holder.personName[column].setVisibility(View.GONE);
		String pirce =findCase.getC_total_price();
		// Normalises the price text: null or empty becomes "0", "12.00" becomes "12", and "12.50"
		// stays "12.50".
		if (TextUtils.isEmpty(pirce)) {
			pirce ="0";
		}else if (pirce.endsWith(".00")) {
			pirce = pirce.substring(0, pirce.indexOf("."));
		}
		String moneyNum = context.getString(R.string.text_menoy,
				pirce);
		holder.moneyNum[column].setText(moneyNum);
		ImageLoaderUtil.getInstance().displayImage(
				findCase.getC_thumb(), holder.itemImage[column],
				R.drawable.default_image);
		holder.item[column].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a network connection only a toast is shown, and no screen opens.
				if (!DeviceUtil.isNetConnect(context)) {
					ToastUtils.shortToast(context,
							"网络链接失败.");
					return;
				}
				Intent intent = new Intent(houseActivity,
						CaseDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("nId", findCase.getC_id());
				bundle.putString("dp_id", dp_id);
				// isSelf is read when the cell is tapped, so calling setIsSelf later also affects
				// listeners already attached.
				bundle.putBoolean("isself", isSelf);
				intent.putExtras(bundle);
				houseActivity.startActivity(intent);
			}
		});
	}

	public void setIsSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}
}
