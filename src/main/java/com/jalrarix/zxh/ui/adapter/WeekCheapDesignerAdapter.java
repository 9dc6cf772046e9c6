/*
 * Pager adapter in which each page is a list of Goods shown in a grid through
 * WeekcheapDesignerGVAdapter. With no data it still reports one page, backed by an empty list, so
 * the grid can show its own placeholder cells. Tapping a grid cell opens ShopItemDetailActivity
 * only for goods whose id is non-empty.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrarix.core.adapter.BaseCacheListPagerAdapter;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.ui.shop.ShopItemDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WeekCheapDesignerAdapter extends BaseCacheListPagerAdapter<List<Good>> {

    private LayoutInflater inflater;
    private String         TAG    = "WellKnowDesignerAdapter";
    /**
     * The page count reported when the list is null or empty.
     */
    private static final int       SIZE   = 1;

    public WeekCheapDesignerAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return SIZE;
        }
    }

    @Override
    public List<Good> getItem(int position) {
        // With no data, position 0 gets a fresh empty list and any other position gets null. When
        // there is data, a null element at position 0 also yields an empty list, while a null
        // element elsewhere yields null.
        if (list != null && list.size() > 0 && null != list.get(position)) {
            return list.get(position);
        } else {
            if (position == 0) {
                return new ArrayList<Good>();
            }
        }
        return null;
    }

    @Override
    public View getAdapterView(PagerAdapter adapter, View container, final int position) {
        CorePreferences.DEBUG(TAG + ":getadapterview");
        View view = inflater.inflate(R.layout.item_weekcheap, null);
        GridView wellknow_gv = (GridView) view.findViewById(R.id.weekcheap_gv);
        // Each page gets its own grid adapter, and that adapter is what the click handler reads
        // its items from.
        final WeekcheapDesignerGVAdapter gvAdapter = new WeekcheapDesignerGVAdapter(context);
        wellknow_gv.setAdapter(gvAdapter);
        wellknow_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Good good = gvAdapter.getItem(position);
                // Cells whose Good has a null or empty id ignore the tap.
                if (!TextUtils.isEmpty(good.getG_id())) {
                    Intent intent = new Intent(context, ShopItemDetailActivity.class);
                    intent.putExtra("id", good.getG_id());
                    context.startActivity(intent);
                }
            }
        });
        // For the empty first page, the grid's list stays empty, and its getCount then falls back
        // to two placeholder cells.
        gvAdapter.addAll(getItem(position));
        return view;
    }
}
