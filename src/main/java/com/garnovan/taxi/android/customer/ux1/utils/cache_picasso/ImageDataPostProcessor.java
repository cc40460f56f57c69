/*
 * Checks that downloaded response bytes really form an image before they are accepted. It decodes
 * only the bitmap bounds, adds length, size and MIME type to debugst for log context, and logs a
 * warning for content over 500000 bytes or a side over 1000 pixels. It throws
 * AppServiceRequestFailed with the NOT_AN_IMAGE code when no positive width and height come out.
 */
package com.garnovan.taxi.android.customer.ux1.utils.cache_picasso;

import android.graphics.BitmapFactory;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.IDataPostProcessor;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.L;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

public class ImageDataPostProcessor implements IDataPostProcessor {

    /**
     * Log context shared with the caller, which seeds it with the URL before the request; each
     * call appends ", length: …" and then ", size: …".
     */
    public volatile String debugst = "";

    @Override
    public void dataPostProcess(CommonRequestPack apack) {

        {
            debugst += ", length: " + apack.r.contentBuf.length;
            if (apack.r.contentBuf.length > (500 * 1000)) {
                L.warn(" [ImageDataPostProcessor.dataPostProcess] (pack.contentBuf.length > 500000) " + debugst);
            }
        }

        final InputStream is = new ByteArrayInputStream(apack.r.contentBuf);
        final BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds no pixel memory is allocated; only the out* fields are filled,
        // so even a large payload is cheap to check.
        o.inJustDecodeBounds = true;

        // decode bounds only, to check that the data is an image
        BitmapFactory.decodeStream(is, null, o);

        {
            debugst += ", size: " + o.outWidth + " x " + o.outHeight + ", mimeType: " + o.outMimeType;
            if (o.outWidth > 1000 || o.outHeight > 1000) {
                L.warn(" [ImageDataPostProcessor.dataPostProcess] (options.outWidth > 1000 || options.outHeight > 1000) " + debugst);
            }
        }

        // A failed decode leaves the width or height non-positive, so one positive pair is enough
        // to accept the data.
        if (o.outWidth > 0 && o.outHeight > 0) {
            return;
        }

        throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__NOT_AN_IMAGE, "Not an image [length: " + apack.r.contentBuf.length +
                ", size: " + o.outWidth + " x " + o.outHeight +
                ", bytes: " + Arrays.toString(apack.r.contentBuf) +
                ", url: " + apack.originalUrl + "]");
    }

}
