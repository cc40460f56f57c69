/*
 * Declares the public operations of a bitmap cache keyed by url strings, with methods named for a
 * memory side, a disk side and both together: put, get, contains and remove, bulk purges, decoding
 * helpers and diagnostic dumps. Results come back as CacheableBitmapDrawable or Bitmap.
 * BitmapLruCacheWrapper implements it by handing each call to another implementation.
 */
package uk.co.senab.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public interface IBitmapLruCache {

	/**
	 * Interface methods are implicitly public and abstract, so this bare declaration means the
	 * same as the explicit public abstract on the others.
	 */
	boolean isDiskCacheEnabled();

	public abstract boolean isMemoryCacheEnabled();

	public abstract CacheableBitmapDrawable putInMemoryCache(String url,
			Bitmap bitmap, boolean isExpiredTempBitmap, CacheableBitmapDrawable.XSource source);

	public abstract CacheableBitmapDrawable put(String url,
			InputStream inputStream, CacheableBitmapDrawable.XSource source);

	public abstract CacheableBitmapDrawable put(String url, Bitmap bitmap,
			CacheableBitmapDrawable.XSource source);

	public abstract CacheableBitmapDrawable put(String url, Bitmap bitmap,
			byte[] originalImageData, CacheableBitmapDrawable.XSource source);

	public abstract CacheableBitmapDrawable put(String url,
			InputStream inputStream, BitmapFactory.Options decodeOpts,
			CacheableBitmapDrawable.XSource source);

	public abstract void removeFromMemoryCache(String url);

	public abstract void removeFromDiskCache(String url);

	public abstract void remove(String url);

	public abstract void purgeMemoryCache();

	public abstract void purgeDiskCache();

	public abstract boolean containsInMemoryCache(String url);

	public abstract boolean containsInDiskCache(String url);

	public abstract boolean contains(String url);

	public abstract CacheableBitmapDrawable getFromMemoryCache(String url);

	public abstract CacheableBitmapDrawable getFromDiskCache(String url,
			BitmapFactory.Options decodeOpts);

	public abstract CacheableBitmapDrawable get(String url);

	public abstract Bitmap getBitmapFromRemoved(int width, int height);

	/**
	 * Both decodeBitmap overloads take an InputStreamProvider from BitmapLruCache rather than a
	 * stream; the second adds an AtomicInteger, a mutable holder an implementation can write into.
	 */
	public abstract Bitmap decodeBitmap(
			BitmapLruCache.InputStreamProvider inputStreamProvider, BitmapFactory.Options decodeOpts);

	public abstract Bitmap decodeBitmap(
			BitmapLruCache.InputStreamProvider inputStreamProvider, BitmapFactory.Options decodeOpts,
			AtomicInteger source);

	public abstract void dumpMemoryCacheStats();

	public abstract void dumpMemoryCache();

	public abstract void dumpEnvInfo();

}
