/*
 * Callback fired when a home search ends, passing a tag and a position.
 */
package com.jalrarix.zxh.interfaces;

public interface HomeSearchFinishListener {
    void onHomeSearchEnd(String tag, int pos);
}
