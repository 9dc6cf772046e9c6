/*
 * Same click callback as OnListFragmentItemClickListener plus a long-press callback; both receive
 * the hosting fragment, the row view, its position and its id.
 */
package com.jalrarix.zxh.interfaces;

import android.support.v4.app.Fragment;
import android.view.View;

public interface OnListFragmentItemListener {
    /**
     * 点击fragment中的item
     */
    public void onItemClickListener(Fragment fragment, View view, int position, long id);

    /**
     * 长按fragment中的item的方法调用
     */
    public void onLongItemClickListener(Fragment fragment, View view, int position, long id);

}
