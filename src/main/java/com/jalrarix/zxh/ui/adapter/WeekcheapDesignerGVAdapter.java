/*
 * Grid cell adapter for Goods shown on a weekly-offer page. With no data it reports two cells,
 * each backed by one shared default Good. Each cell shows its cover, title and price. An empty
 * cover falls back to a placeholder image, and an empty title or price hides its view.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

public class WeekcheapDesignerGVAdapter extends BaseListAdapter<Good> {

    private LayoutInflater inflater;
    private static final int       SIZE = 2;
    /**
     * Created once on first need and then returned for every placeholder position.
     */
    private Good defaultBean;
    public WeekcheapDesignerGVAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return SIZE;
        }
    }

    public Good getItem(int position) {
        // Any null element in a non-empty list is also replaced by the shared default Good.
        if (list != null && list.size() > 0 && null != list.get(position)) {
            return list.get(position);
        } else {
            if (defaultBean == null) {
                defaultBean = new Good();
            }
            return defaultBean;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and every cell is inflated fresh. Because of that, views hidden
        // with GONE never have to be made visible again.
        View view = inflater.inflate(R.layout.item_weekcheap_vp, null);
        ImageView item_weekcheap_vp_iv = (ImageView) view.findViewById(R.id.item_weekcheap_vp_iv);
        TextView item_weekcheap_title_tv = (TextView) view.findViewById(R.id.item_weekcheap_vp_tv_title);
        TextView item_weekcheap_price_tv = (TextView) view.findViewById(R.id.item_weekcheap_vp_tv_price);
        Good good = getItem(position);

        String g_cover = good.getG_cover();
        if (!TextUtils.isEmpty(g_cover)) {
            ImageLoaderUtil.getInstance().displayImage(g_cover, item_weekcheap_vp_iv, R.drawable.default_image260140);
        } else {
            item_weekcheap_vp_iv.setImageResource(R.drawable.default_image260140);
        }
        String title = good.getG_title();
        if (!TextUtils.isEmpty(title)) {
            item_weekcheap_title_tv.setText(title);
        } else {
            item_weekcheap_title_tv.setVisibility(View.GONE);
        }
        String price = good.getG_price();
        if (!TextUtils.isEmpty(price)) {
            // The price is shown without the yen prefix that the other shop adapters add.
            item_weekcheap_price_tv.setText(price);
        } else {
            item_weekcheap_price_tv.setVisibility(View.GONE);
        }

        return view;
    }

}
