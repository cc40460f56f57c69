/*
 * Wraps an IBitmapLruCache by holding one delegate and forwarding every interface call to it with
 * the same arguments, returning its result unchanged. The wrapper adds no locking, checks or
 * caching of its own, so behaviour, thread safety and failures all come from the delegate. Because
 * the class is not final, a subclass can override single methods and leave the rest forwarding.
 */
package uk.co.senab.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class BitmapLruCacheWrapper implements IBitmapLruCache {
	
    /**
     * Set once by the constructor; no method here reassigns it, so every call for the wrapper's
     * lifetime reaches the same delegate.
     */
    private IBitmapLruCache cache;
    
    /**
     * acache is stored as given with no null check; a null delegate only shows up as a
     * NullPointerException on the first forwarded call.
     */
    public BitmapLruCacheWrapper(IBitmapLruCache acache){
    	this.cache=acache;
    }

	public boolean isDiskCacheEnabled() {
		return cache.isDiskCacheEnabled();
	}

	public boolean isMemoryCacheEnabled() {
	    return cache.isMemoryCacheEnabled();
	}

	/**
	 * This method and the four put overloads map one-to-one onto the delegate's methods; none
	 * converts its arguments, so the overload the caller picks is the one the delegate runs.
	 */
	public CacheableBitmapDrawable putInMemoryCache(String url, Bitmap bitmap,
			boolean isExpiredTempBitmap, CacheableBitmapDrawable.XSource source) {
		return cache.putInMemoryCache(url, bitmap, isExpiredTempBitmap, source);
	}

	public CacheableBitmapDrawable put(String url, InputStream inputStream,
			CacheableBitmapDrawable.XSource source) {
		return cache.put(url, inputStream, source);
	}

	public CacheableBitmapDrawable put(String url, Bitmap bitmap,
			CacheableBitmapDrawable.XSource source) {
		return cache.put(url, bitmap, source);
	}

	public CacheableBitmapDrawable put(String url, Bitmap bitmap,
			byte[] originalImageData, CacheableBitmapDrawable.XSource source) {
		return cache.put(url, bitmap, originalImageData, source);
	}

	public CacheableBitmapDrawable put(String url, InputStream inputStream,
			BitmapFactory.Options decodeOpts, CacheableBitmapDrawable.XSource source) {
		return cache.put(url, inputStream, decodeOpts, source);
	}

	public void removeFromMemoryCache(String url) {
		cache.removeFromMemoryCache(url);
	}

	public void removeFromDiskCache(String url) {
		cache.removeFromDiskCache(url);
	}

	public void remove(String url) {
		cache.remove(url);
	}

	public void purgeMemoryCache() {
		cache.purgeMemoryCache();
	}

	public void purgeDiskCache() {
		cache.purgeDiskCache();
	}

	public boolean containsInMemoryCache(String url) {
		return cache.containsInMemoryCache(url);
	}

	public boolean containsInDiskCache(String url) {
		return cache.containsInDiskCache(url);
	}

	public boolean contains(String url) {
		return cache.contains(url);
	}

	public CacheableBitmapDrawable getFromMemoryCache(String url) {
		return cache.getFromMemoryCache(url);
	}

	public CacheableBitmapDrawable getFromDiskCache(String url,
			BitmapFactory.Options decodeOpts) {
		return cache.getFromDiskCache(url, decodeOpts);
	}

	public CacheableBitmapDrawable get(String url) {
		return cache.get(url);
	}

	public Bitmap getBitmapFromRemoved(int width, int height) {
		return cache.getBitmapFromRemoved(width, height);
	}

	public Bitmap decodeBitmap(BitmapLruCache.InputStreamProvider inputStreamProvider,
			BitmapFactory.Options decodeOpts) {
		return cache.decodeBitmap(inputStreamProvider, decodeOpts);
	}

	/**
	 * The AtomicInteger reference is passed on as is, so the caller and the delegate share one
	 * object and any value stored in it is seen by both.
	 */
	public Bitmap decodeBitmap(BitmapLruCache.InputStreamProvider inputStreamProvider,
			BitmapFactory.Options decodeOpts, AtomicInteger source) {
		return cache.decodeBitmap(inputStreamProvider, decodeOpts, source);
	}

	public void dumpMemoryCacheStats() {
		cache.dumpMemoryCacheStats();
	}

	public void dumpMemoryCache() {
		cache.dumpMemoryCache();
	}

	public void dumpEnvInfo() {
		cache.dumpEnvInfo();
	}
}
