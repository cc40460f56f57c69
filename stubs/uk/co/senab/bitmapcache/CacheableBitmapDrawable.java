// Stand-in for Chris Banes' Android-BitmapCache uk.co.senab.bitmapcache.CacheableBitmapDrawable, with
// the XSource enum of the fork the app's wrappers were written against (upstream: int SOURCE_* values).
package uk.co.senab.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class CacheableBitmapDrawable extends BitmapDrawable {

    /**
     * Where a cached bitmap came from: unknown, newly decoded, or decoded into a reused bitmap.
     */
    public enum XSource {
        UNKNOWN,
        NEW,
        INBITMAP
    }

    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
