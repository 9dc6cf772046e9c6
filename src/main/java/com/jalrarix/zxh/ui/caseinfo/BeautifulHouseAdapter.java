/*
 * Lays out NeighborHouse cases two to a row. The row count is half the item count rounded up, and
 * getView fills the left and right cells of row n from items 2n and 2n+1. Rows are recycled
 * through a ViewHolder whose paired arrays are indexed by column, 0 for left and 1 for right.
 * setItemData binds one cell's text, price and thumbnail and attaches a click that opens
 * CaseDetailActivity when the network is connected, or shows a toast when it is not.
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.adapter.BaseCacheListAdapter;
import com.jalrarix.core.util.DeviceUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.NeighborHouse;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.util.ToastUtils;

public class BeautifulHouseAdapter<T extends NeighborHouse> extends BaseCacheListAdapter<T> {

	public BaseCommonActivity houseActivity;

    public BeautifulHouseAdapter(Context context) {
        super(context);
        // The context must be a BaseCommonActivity, or this cast throws ClassCastException; the
        // activity is later used to build and start the detail intent.
        houseActivity=(BaseCommonActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row shows two houses side by side
        final int position01 = position * 2;
        // Example: row 2 shows items 4 and 5.
        final int position02 = position * 2 + 1;
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated and are cached in the tag;
        // recycled rows reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_beautiful_list, null);
            holder = new ViewHolder();
            holder.item[0] = (LinearLayout) convertView.findViewById(R.id.layout01);
            holder.item[1] = (LinearLayout) convertView.findViewById(R.id.layout02);
            holder.itemImage[0] = (ImageView) convertView.findViewById(R.id.item_image01);
            holder.itemImage[1] = (ImageView) convertView.findViewById(R.id.item_image02);
            holder.persionIcon[0] = (ImageView) convertView.findViewById(R.id.person_icon);
            holder.persionIcon[1] = (ImageView) convertView.findViewById(R.id.person_icon02);
            holder.communityName[0] = (TextView) convertView.findViewById(R.id.community_name);
            holder.communityName[1] = (TextView) convertView.findViewById(R.id.community_name02);
            holder.houseType[0] = (TextView) convertView.findViewById(R.id.house_type);
            holder.houseType[1] = (TextView) convertView.findViewById(R.id.house_type02);
            holder.personName[0] = (TextView) convertView.findViewById(R.id.person_name);
            holder.personName[1] = (TextView) convertView.findViewById(R.id.person_name02);
            holder.moneyNum[0] = (TextView) convertView.findViewById(R.id.money_num);
            holder.moneyNum[1] = (TextView) convertView.findViewById(R.id.money_num02);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With an odd count the last row has no right item: 5 items give row 2 the positions 4 and
        // 5, and 5 is past the end. INVISIBLE rather than GONE keeps the empty cell's space in the
        // row.
        if (position01 < list.size()) {
            // Visibility is reset on every bind because a recycled row may have been hidden
            // earlier as a trailing cell.
            holder.item[0].setVisibility(View.VISIBLE);
            setItemData(holder, position01, 0);
        } else {
            holder.item[0].setVisibility(View.INVISIBLE);
        }

        if (position02 < list.size()) {
            holder.item[1].setVisibility(View.VISIBLE);
            setItemData(holder, position02, 1);
        } else {
            holder.item[1].setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    protected void setItemData(ViewHolder holder, int position, int column) {
        // position is the flat item index, not the row index.
        final NeighborHouse houser = (NeighborHouse)getItem(position);
        holder.communityName[column].setText(houser.getCase_community_name());
        holder.houseType[column].setText(houser.getCase_house_type());
        holder.personName[column].setText(houser.getCase_author_name());
        String pirce = houser.getCase_price();
        // An empty or null price becomes "0", and one ending in ".00" is cut at its first dot:
        // "1200.00" becomes "1200", while "1200.50" stays as it is.
        if(TextUtils.isEmpty(pirce)){
        	pirce = "0";
        }else if(pirce.endsWith(".00")){
        	pirce = pirce.substring(0, pirce.indexOf("."));
        }
        // The price is passed as the format argument of the text_menoy string.
        String moneyNum = context.getString(R.string.text_menoy, pirce);
        holder.moneyNum[column].setText(moneyNum);

        ImageLoaderUtil.getInstance().displayImage(houser.getCase_thumb(),
                holder.itemImage[column], R.drawable.default_image);
        // A new listener replaces the old one on each bind and captures houser, so a recycled cell
        // opens the house it currently shows.
        holder.item[column].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtil.isNetConnect(context)) {
                    Intent intent = new Intent(houseActivity, CaseDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras carry the case id under "nId" and the author's dp_id under
                    // "dp_id".
                    bundle.putString("nId", houser.getCase_id());
                    bundle.putString("dp_id", houser.getDp_id());
                    intent.putExtras(bundle);
                    houseActivity.startActivity(intent);
                } else {
                    ToastUtils.shortToast(context, "网络链接失败.");
                }
            }
        });
    }

    /**
     * Holds paired view arrays where index 0 is the left cell and 1 the right, matching the column
     * argument of setItemData.
     */
    public class ViewHolder {
        public LinearLayout[] item = new LinearLayout[2];
        public ImageView[] itemImage = new ImageView[2];
        public ImageView[] persionIcon = new ImageView[2];
        public TextView[] communityName = new TextView[2];
        public TextView[] houseType = new TextView[2];
        public TextView[] personName = new TextView[2];
        public TextView[] moneyNum = new TextView[2];

        protected ViewHolder() {}
    }


    @Override
    public int getCount() {
        // Counts rows, not items: 5 items give ceil(5 / 2f) = 3 rows, and a null or empty list
        // gives 0.
        return list != null && list.size() > 0 ? (int) Math.ceil(list.size() / 2f) : 0;
    }
}
