/*
 * Defines a single no-argument callback that passes no click details to implementers.
 */
package com.jalrarix.zxh.interfaces;

public interface onTabFragmentItemClickListener {
    /**
     * page中的fragment选项卡被点击后的回调
     */
    public void onFragmentItemClick();
}
