/*
 * Contract for reading and storing bitmaps by URL.
 */
package com.jalrarix.zxh.ui.picture.cache;

import android.graphics.Bitmap;

public abstract interface ImageCache {

    public abstract Bitmap getBitmap(String url);

    public abstract void putBitmap(String url, Bitmap bitmap);

}
