/*
 * Binds Good items to rows that show a cover with a 120x120 placeholder, the title and a
 * yen-prefixed price. Tapping a row opens ShopItemDetailActivity, passing the item's g_id as the
 * "id" extra.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.ui.shop.ShopItemDetailActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

public class ShopRecommendAdapter extends BaseListAdapter<Good> {
    private static final String TAG = "ShopRecommendAdapter";

    public ShopRecommendAdapter(Context context) {
        super(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_recomand_adapter, null);
            holder.img = (ImageView) convertView.findViewById(R.id.shop_recommend_img);
            holder.desc = (TextView) convertView.findViewById(R.id.shop_recommend_desc);
            holder.price = (TextView) convertView.findViewById(R.id.shop_recommend_price);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is final so the click listener captures the Good bound in this call.
        final Good item = getItem(position);
        ImageLoaderUtil.getInstance().displayImage(item.getG_cover(), holder.img, R.drawable.default_120_120);
        holder.desc.setText(item.getG_title());
        holder.price.setText("￥" + item.getG_price());
        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopItemDetailActivity.class);
                intent.putExtra("id", item.getG_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView  desc;
        TextView  price;
    }

}
