/*
 * Pager adapter over image path strings. Each page is a new ImageView that fills its parent and
 * stretches the loaded image with FIT_XY, showing a default placeholder while it loads. Tapping a
 * page opens ShopItemPicsVPActivity with the whole path list and the tapped index, started for a
 * result with request code 100.
 */
package com.jalrarix.zxh.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrarix.core.adapter.BaseCacheListPagerAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.shop.ShopItemPicsVPActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

import java.util.ArrayList;

public class ShopItemImgAdapter extends BaseCacheListPagerAdapter<String> {
    private static final String TAG = "ShopItemImgAdapter";

    public ShopItemImgAdapter(Context context) {
        super(context);
    }

    public View getAdapterView(PagerAdapter adapter, View container, final int position) {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView view = new ImageView(context);
        view.setLayoutParams(mParams);
        // position is final so the click listener opens the viewer at the page that built this
        // view.
        String path = getItem(position);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context must be an Activity, because the start call casts it to one.
                Intent intent = new Intent(context, ShopItemPicsVPActivity.class);
                // The cast only holds when getList() returns an ArrayList; any other List type
                // throws ClassCastException here.
                intent.putStringArrayListExtra("paths", (ArrayList<String>) getList());
                intent.putExtra("initPosition", position);
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtil.getInstance().displayImage(path, view, R.drawable.default_640_380);
        return view;
    }

}
