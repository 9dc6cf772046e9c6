/*
 * Item click callback that also passes the fragment hosting the clicked list.
 */
package com.jalrarix.zxh.interfaces;

import android.support.v4.app.Fragment;
import android.view.View;

public interface OnListFragmentItemClickListener {
    /**
     * 点击fragment中的item
     */
    public void onItemClickListener(Fragment fragment, View view, int position, long id);
}
