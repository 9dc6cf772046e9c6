/*
 * Callback that passes a list together with a format code such as REQUEST_GRADE (0) or
 * REQUEST_EXPAND (1).
 */
package com.jalrarix.zxh.interfaces;

public interface SelectListListener<T> {
    int REQUEST_GRADE = 0;
    int REQUEST_EXPAND = 1;

    public void dealList(int format, T list);
}
