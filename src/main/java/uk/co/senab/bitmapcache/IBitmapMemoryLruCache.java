/*
 * Declares the operations of the memory cache that BitmapMemoryLruCacheWrapper delegates to, with
 * string keys mapping to CacheableBitmapDrawable values.
 */
package uk.co.senab.bitmapcache;

import android.graphics.Bitmap;

/**
 * Having no access modifier, this interface is visible only inside uk.co.senab.bitmapcache.
 */
interface IBitmapMemoryLruCache {

	public abstract BitmapLruCache.RecyclePolicy getRecyclePolicy();

	public abstract CacheableBitmapDrawable put(String key,
			CacheableBitmapDrawable value);

	public abstract CacheableBitmapDrawable put(CacheableBitmapDrawable value);

	public abstract CacheableBitmapDrawable get(String key);

	public abstract CacheableBitmapDrawable remove(String key);

	public abstract Bitmap getBitmapFromRemoved(int width, int height);

	public abstract void evictAll();

	public abstract void trimMemory();

	public abstract void dumpMemoryCacheStats();

	public abstract void dumpMemoryCache();

	public abstract void dumpEnvInfo();

}
