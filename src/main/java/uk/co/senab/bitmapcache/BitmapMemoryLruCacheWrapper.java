/*
 * Forwards each call of the in-memory cache interface to one held IBitmapMemoryLruCache and
 * returns its result untouched, keeping no other state.
 */
package uk.co.senab.bitmapcache;

import android.graphics.Bitmap;

class BitmapMemoryLruCacheWrapper implements IBitmapMemoryLruCache {
	
	 private IBitmapMemoryLruCache cache;
	    
	    /**
	     * acache is kept without a null check, so a null delegate fails only when a method is
	     * first called.
	     */
	    public BitmapMemoryLruCacheWrapper(IBitmapMemoryLruCache acache){
	    	this.cache=acache;
	    }

		public BitmapLruCache.RecyclePolicy getRecyclePolicy() {
			return cache.getRecyclePolicy();
		}

		/**
		 * The local res only carries the delegate's result; it is returned as is, as in the other
		 * put and in get.
		 */
		public CacheableBitmapDrawable put(String key,
				CacheableBitmapDrawable value) {
			CacheableBitmapDrawable res = cache.put(key, value);
			return res;
		}

		public CacheableBitmapDrawable put(CacheableBitmapDrawable value) {
			CacheableBitmapDrawable res = cache.put(value);
			return res;
		}

		public CacheableBitmapDrawable get(String key) {
			CacheableBitmapDrawable res = cache.get(key);
			return res;
		}

		public CacheableBitmapDrawable remove(String key) {
			return cache.remove(key);
		}

		public Bitmap getBitmapFromRemoved(int width, int height) {
			return cache.getBitmapFromRemoved(width, height);
		}

		public void evictAll() {
			cache.evictAll();
		}

		public void trimMemory() {
			cache.trimMemory();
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
