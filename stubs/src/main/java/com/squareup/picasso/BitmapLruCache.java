// Stand-in for Picasso: the memory cache, sized in bitmap bytes.
package com.squareup.picasso;

import android.util.LruCache;

public class BitmapLruCache {

    private final LruCache<String, BitmapAndSize> cache;

    public BitmapLruCache(int maxBytes) {
        cache = new LruCache<String, BitmapAndSize>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapAndSize value) {
                return value.bitmap.getByteCount();
            }
        };
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void put(String key, BitmapAndSize value) {
        cache.put(key, value);
    }
}
