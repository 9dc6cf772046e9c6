/*
 * Adapter over Good items that builds on BaseListAdapter and takes only a context.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.model.Good;

public class ShopItemImageTextAdapter extends BaseListAdapter<Good> {

    private static final String TAG = "ShopItemImageTextAdapter";

    public ShopItemImageTextAdapter(Context context) {
        super(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
