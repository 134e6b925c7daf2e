/*
 * Builds, on first use, an ImageLoader that checks an in-memory LRU of bitmaps keyed by URL before
 * it queues a fetch on the request queue shared through VolleyManager.
 */
package com.meldatro_core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Shares one Volley ImageLoader, backed by a memory cache, over the app's request queue.
 */
public class ImageCacheManager {

    private static ImageCacheManager sImageCacheManager;
    private final ImageLoader mImageLoader;

    private ImageCacheManager(Context context) {
        // The limit is in bytes because sizeOf returns getByteCount: 4 * 1024 * 1024 = 4,194,304,
        // so one 1000 x 1000 ARGB_8888 bitmap (4,000,000 bytes) nearly fills it.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        mImageLoader = new ImageLoader(VolleyManager.getInstance(context).getRequestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so that two threads cannot build two loaders.
     */
    public static synchronized ImageCacheManager getInstance(Context context) {
        if (sImageCacheManager == null) {
            sImageCacheManager = new ImageCacheManager(context);
        }
        return sImageCacheManager;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
