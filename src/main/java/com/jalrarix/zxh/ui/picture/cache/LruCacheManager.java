/*
 * Front for the BitmapLruCache singleton that also refills it from the soft-reference cache. Every
 * public method is synchronized on the one manager, so reads, writes and clearing do not
 * interleave. A lookup that misses the memory cache but finds a live soft reference moves that
 * bitmap back into the memory cache and drops the soft entry.
 */
package com.jalrarix.zxh.ui.picture.cache;

import android.graphics.Bitmap;
import android.util.Log;

public class LruCacheManager {

    private static final String TAG = "LruCacheManager";

    private static BitmapLruCache mBitmapLruCache = BitmapLruCache.getBitmapLruCache();

    private static LruCacheManager lruCacheManager;

    private SoftReferenceCacheManager softReferenceCacheManager = SoftReferenceCacheManager.getSoftReferenceCacheManager();

    public static LruCacheManager getLruCacheManager() {
        if (lruCacheManager == null) {
            lruCacheManager = new LruCacheManager();
        }
        return lruCacheManager;
    }

    public synchronized void clearCache() {
        if (mBitmapLruCache != null) {
            // evictAll reports each entry as evicted, so every entry is passed to the
            // soft-reference cache rather than being lost.
            if (mBitmapLruCache.size() > 0) {
                Log.d(TAG, "mMemoryCache.size() " + mBitmapLruCache.size());
                mBitmapLruCache.evictAll();
            }

            // Later add or get calls fetch the singleton from BitmapLruCache again.
            mBitmapLruCache = null;
        }
    }

    public synchronized void addBitmapToLruCache(String key, Bitmap bitmap) {
        if (mBitmapLruCache == null) {
            mBitmapLruCache = BitmapLruCache.getBitmapLruCache();
        }

        // An entry that is already there is kept. This get may also decode the key as a file
        // through create.
        if (mBitmapLruCache.get(key) == null) {
            if (key != null && bitmap != null)
                mBitmapLruCache.put(key, bitmap);
        } else
            Log.w(TAG, "the res is aready exits");
    }

    public synchronized Bitmap getBitmapFromLruCache(String key) {
        if (mBitmapLruCache == null) {
            mBitmapLruCache = BitmapLruCache.getBitmapLruCache();
        }
        Bitmap bitmap = mBitmapLruCache.get(key);

        if (key != null) {
            if (bitmap == null) {
                bitmap = softReferenceCacheManager.getBitmapFromCache(key);
                if (bitmap != null) {
                    // The bitmap is promoted before the soft entry is removed. Removal only clears
                    // the soft reference, so the bitmap stays usable in the memory cache.
                    lruCacheManager.addBitmapToLruCache(key, bitmap);
                    softReferenceCacheManager.removeBitmapFromCache(key);
                }
            }
        } else
            return null;
        return bitmap;
    }

    public synchronized void removeBitmapFromLruCache(String key) {
        if (key != null) {
            if (mBitmapLruCache != null) {
                Bitmap bitmap = mBitmapLruCache.remove(key);
                // remove reports evicted as false, so the bitmap is not moved to the soft cache
                // and is recycled here. Callers must not use it after this.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }
}
