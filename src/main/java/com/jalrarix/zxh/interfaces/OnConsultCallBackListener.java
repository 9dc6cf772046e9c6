/*
 * Callback that returns consult data, a position value and the isZXHConsult flag.
 */
package com.jalrarix.zxh.interfaces;

public interface OnConsultCallBackListener<T, V> {
    public void onCallBack(T data, V positon, boolean isZXHConsult);
}
