/*
 * Second-level bitmap cache whose entries are held through soft references, so the garbage
 * collector may reclaim them under memory pressure. One manager and one static map, both created
 * lazily, are shared by every caller. BitmapLruCache fills it with evicted bitmaps, and
 * LruCacheManager reads and removes entries when it promotes them back. The class has no locking
 * of its own.
 */
package com.jalrarix.zxh.ui.picture.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftReferenceCacheManager {

    private static final String TAG = "SoftReferenceCacheManager";

    /**
     * A key whose reference has been cleared stays in the map until it is replaced or removed.
     */
    private static Map<String, SoftReference<Bitmap>> bitmapCacheMap;

    private static SoftReferenceCacheManager softReferenceCacheManager;

    private SoftReferenceCacheManager() {
    }


    private static Map<String, SoftReference<Bitmap>> getMap() {
        if (bitmapCacheMap == null) {
            bitmapCacheMap = new HashMap<String, SoftReference<Bitmap>>();
        }
        return bitmapCacheMap;
    }

    public static SoftReferenceCacheManager getSoftReferenceCacheManager() {
        if (softReferenceCacheManager == null) {
            softReferenceCacheManager = new SoftReferenceCacheManager();
        }
        return softReferenceCacheManager;
    }

    //加入缓存
    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (bitmapCacheMap == null) {
            bitmapCacheMap = getMap();
        }
        // The first entry for a key stays while its bitmap is alive, and later bitmaps for it are
        // dropped with a warning.
        // Null keys and null bitmaps are never stored.
        if (bitmapCacheMap.get(key) == null || bitmapCacheMap.get(key).get() == null) {
            if (key != null && bitmap != null)
                bitmapCacheMap.put(key, new SoftReference<Bitmap>(bitmap));
        } else
            Log.w(TAG, "the res is aready exits");
    }

    //从缓存中读取
    public Bitmap getBitmapFromCache(String key) {
        Bitmap bitmap = null;
        if (bitmapCacheMap == null) {
            bitmapCacheMap = getMap();
        }
        if (key != null) {
            //根据key从映射中得到软引用
            SoftReference<Bitmap> sr = bitmapCacheMap.get(key);
            if (sr != null)
                bitmap = sr.get();
        } else
            return null;
        return bitmap;
    }

    //从缓存中移除
    public void removeBitmapFromCache(String key) {
        if (bitmapCacheMap == null) {
            bitmapCacheMap = getMap();
        }
        if (key != null) {
            if (bitmapCacheMap != null) {
                SoftReference<Bitmap> bitmapRef = bitmapCacheMap.remove(key);
                if (bitmapRef != null) {
                    // Only the reference is cleared; the bitmap is not recycled, so a bitmap
                    // already handed to a caller stays valid.
                    bitmapRef.clear();
                }
            }
        }

    }
}
