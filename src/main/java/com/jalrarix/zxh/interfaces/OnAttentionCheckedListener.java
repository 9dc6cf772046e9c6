/*
 * Callback reporting an item of type T with its attention state and a second boolean flag.
 */
package com.jalrarix.zxh.interfaces;

public interface OnAttentionCheckedListener<T> {
    public void onCallBack(T what, boolean isAttention, boolean is);
}
