// Stand-in for the AndBase library's in-memory bitmap cache; the app only ever empties it.
package com.ab.cache.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public class AbImageBaseCache {

	private static final AbImageBaseCache INSTANCE = new AbImageBaseCache();

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(64);

	public static AbImageBaseCache getInstance() {
		return INSTANCE;
	}

	public void clearBitmap() {
		mCache.evictAll();
	}
}
