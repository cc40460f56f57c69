// Stand-in for Chris Banes' Android-BitmapCache uk.co.senab.bitmapcache.BitmapLruCache (the served
// jar has another shape than the fork the app's wrappers were written against). Only the nested
// types the app's IBitmapLruCache/IBitmapMemoryLruCache name; nothing in the app makes a cache.
package uk.co.senab.bitmapcache;

import java.io.InputStream;

public class BitmapLruCache {

    /**
     * Opens a fresh stream on the image data each time a decode pass needs one.
     */
    public interface InputStreamProvider {
        InputStream getInputStream();
    }

    /**
     * When bitmaps leaving the cache are recycled.
     */
    public enum RecyclePolicy {
        DISABLED,
        PRE_HONEYCOMB_ONLY,
        ALWAYS
    }

    private BitmapLruCache() {
    }
}
