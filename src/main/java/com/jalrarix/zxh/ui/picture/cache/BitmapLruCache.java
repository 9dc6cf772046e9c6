/*
 * Memory cache of bitmaps keyed by URL or path, measured in bytes and capped at one eighth of the
 * heap limit. Bitmaps pushed out by size pressure move on to the soft-reference cache. getBitmap
 * and putBitmap go through LruCacheManager rather than acting on this instance directly.
 */
package com.jalrarix.zxh.ui.picture.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements
        ImageCache {

    /**
     * The budget is in bytes; a 64 MB heap limit gives 8 MB.
     */
    public static final int MAXMEMORY = (int) (Runtime.getRuntime().maxMemory() / 8);

    private static BitmapLruCache bitmapLruCache;
    private LruCacheManager mCacheManager;
    private SoftReferenceCacheManager softReferenceCacheManager;

    public BitmapLruCache(int maxMemory) {
        super(maxMemory);
        softReferenceCacheManager = SoftReferenceCacheManager.getSoftReferenceCacheManager();
        mCacheManager = LruCacheManager.getLruCacheManager();
    }

    public static BitmapLruCache getBitmapLruCache() {
        if (bitmapLruCache == null) {
            bitmapLruCache = new BitmapLruCache(MAXMEMORY);
        }
        return bitmapLruCache;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldBitmap, Bitmap newBitmap) {
        if (evicted) {
            // Only evictions move on; an explicit remove or a replacing put reports evicted as
            // false and drops the entry. evictAll also reports true, so clearing the cache moves
            // its entries here.
            softReferenceCacheManager.addBitmapToCache(key, oldBitmap);
        }
    }


    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Bytes held by the bitmap; a 100 x 50 ARGB_8888 bitmap has 400-byte rows, so 400 × 50 =
        // 20000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCacheManager.getBitmapFromLruCache(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCacheManager.addBitmapToLruCache(url, bitmap);
    }

    @Override
    protected Bitmap create(String key) {
        // LruCache.get calls this on a miss and decodes the key as a file path; if the decode
        // returns null, get returns null and stores nothing.
        return BitmapFactory.decodeFile(key);
    }

}
