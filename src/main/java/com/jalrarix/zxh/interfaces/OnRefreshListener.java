/*
 * A single callback with no arguments, called to request a refresh.
 */
package com.jalrarix.zxh.interfaces;

public interface OnRefreshListener {
    public void onRefresh();
}
