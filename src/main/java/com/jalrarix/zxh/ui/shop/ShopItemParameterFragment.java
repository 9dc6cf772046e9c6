/*
 * Declares an empty fragment that holds only a log tag.
 */
package com.jalrarix.zxh.ui.shop;

import android.support.v4.app.Fragment;

public class ShopItemParameterFragment extends Fragment{
    private static final String TAG = "ShopItemParameterFragment";
}
