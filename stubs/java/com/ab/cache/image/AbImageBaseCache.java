// Stand-in for the AndBase library's in-memory bitmap cache. The app never puts a bitmap in it, only
// empties it, so it holds nothing.
package com.ab.cache.image;

public class AbImageBaseCache {

	private static final AbImageBaseCache INSTANCE = new AbImageBaseCache();

	public static AbImageBaseCache getInstance() {
		return INSTANCE;
	}

	public void clearBitmap() {
	}
}
