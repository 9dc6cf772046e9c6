/*
 * List adapter that lays out favorited cases two per row. getCount turns the item count into a row
 * count, and getView maps each row to the pair of items it holds, hiding a cell that has no item.
 * setItemData fills a cell with text, price and thumbnail, and adds a click handler that opens the
 * case detail screen. The context must be a FavListActivity, since the constructor casts it to
 * that type.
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
import com.jalrarix.zxh.model.FavCase;
import com.jalrarix.zxh.ui.FavListActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.util.ToastUtils;

public class FavCaseAdapter extends BaseCacheListAdapter<FavCase> {
	
	private FavListActivity houseActivity;

	private class ViewHolder {
		/**
		 * Index 0 is the left cell and 1 the right. The holder is stored as the row's tag, so
		 * recycled rows skip findViewById.
		 */
		LinearLayout[] item=new LinearLayout[2];
		ImageView[] itemImage=new ImageView[2];
		TextView[] communityName=new TextView[2];
		TextView[] houseType=new TextView[2];
		TextView[] personName=new TextView[2];
		TextView[] moneyNum=new TextView[2];
	}
	
	
	public FavCaseAdapter(Context context) {
		super(context);
		
		houseActivity = (FavListActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Row r holds items 2r and 2r+1. Example: with 5 items there are 3 rows, and row 2 holds
		// item 4; its second slot would be item 5, which does not exist.
		int position01 = position*2;
		int position02 = position*2+1;
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_beautiful_list, null);
			holder = new ViewHolder();	
			holder.item[0]= (LinearLayout)convertView.findViewById(R.id.layout01);
			holder.item[1]=(LinearLayout)convertView.findViewById(R.id.layout02);
			holder.itemImage[0]=(ImageView)convertView.findViewById(R.id.item_image01);
			holder.itemImage[1]=(ImageView)convertView.findViewById(R.id.item_image02);
			holder.communityName[0]=(TextView)convertView.findViewById(R.id.community_name);
			holder.communityName[1]=(TextView)convertView.findViewById(R.id.community_name02);

			holder.houseType[0]=(TextView)convertView.findViewById(R.id.house_type);
			holder.houseType[1]=(TextView)convertView.findViewById(R.id.house_type02);

			holder.personName[0]=(TextView)convertView.findViewById(R.id.person_name);
			holder.personName[1]=(TextView)convertView.findViewById(R.id.person_name02);

			holder.moneyNum[0]=(TextView)convertView.findViewById(R.id.money_num);
			holder.moneyNum[1]=(TextView)convertView.findViewById(R.id.money_num02);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(position01<list.size()){
			
			holder.item[0].setVisibility(View.VISIBLE);

			setItemData(holder,position01,0);

		}else{
			// INVISIBLE rather than GONE keeps the cell's space, so a lone left cell keeps its
			// width.
			holder.item[0].setVisibility(View.INVISIBLE);
		}
		
		if(position02<list.size()){
			
			holder.item[1].setVisibility(View.VISIBLE);
			
			setItemData(holder,position02,1);
		}else{
			holder.item[1].setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private void setItemData(ViewHolder holder,int position02,int column){
		
		final FavCase houser = getItem(position02);
		holder.communityName[column].setText(houser.getC_community_name());
		holder.houseType[column].setText(houser.getC_house_type());
		holder.personName[column].setText(houser.getC_author_name());
		String pirce = houser.getC_total_price();
		// An empty or null price shows as 0; "1200.00" becomes "1200", while "1200.50" is kept as
		// it is.
		if(TextUtils.isEmpty(pirce)){
			pirce = "0";
		}else if(pirce.endsWith(".00")){
			pirce = pirce.substring(0, pirce.indexOf("."));
		}
		String moneyNum = context.getString(R.string.text_menoy, pirce);
		holder.moneyNum[column].setText(moneyNum);
		ImageLoaderUtil.getInstance().displayImage(houser.getC_thumb(), holder.itemImage[column],
				R.drawable.default_image);

		// The listener is set on every bind, replacing the one from the row's previous use, so a
		// recycled cell opens the case it now shows.
		holder.item[column].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a connection, only a toast is shown and no screen is opened.
				if (DeviceUtil.isNetConnect(context)) {
					Intent intent = new Intent(context,	CaseDetailActivity.class);
					intent.putExtra("nId",houser.getC_id());
					intent.putExtra("dp_id", houser.getC_dp_id());
					context.startActivity(intent);
				}else{
					ToastUtils.shortToast(context, "网络链接失败.");
				}
			}
		});
	}
	
	// Each row shows two cases side by side
	@Override
	public int getCount() {
		// Example: 5 items give ceil(2.5) = 3 rows; a null or empty list gives 0.
		return list != null && list.size() > 0 ? (int) Math.ceil(list.size() / 2.0f) : 0;
	}

	 

}
