/*
 * Supplies Picasso with image bytes by overriding the downloadData and logDiskCacheError hooks of
 * DiskLruCacheUrlConnectionDownloader. Each download is a GET request sent through the shared
 * ICommunicator, with an ImageDataPostProcessor attached so the bytes can be checked as an image.
 * The catches map failures to exception types Picasso handles: IOException, ResponseException, or
 * RuntimeException for anything else.
 */
package com.garnovan.taxi.android.customer.ux1.utils.cache_picasso;

import android.content.Context;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.squareup.picasso.Downloader;

import java.io.IOException;

public class TaxistarsUrlConnectionDownloader extends DiskLruCacheUrlConnectionDownloader {

    private final ICommunicator communicator;

    public TaxistarsUrlConnectionDownloader(Context context, ICommunicator acommunicator) {
        super(context);

        communicator = acommunicator;
    }

    @Override
    protected byte[] downloadData(String urlString, int networkPolicy) throws IOException {

        final ImageDataPostProcessor dataPostProcessor = new ImageDataPostProcessor();
        // Seeding debugst with the URL means every warning below carries the URL along with
        // whatever length and size the post-processor has appended by the time of failure.
        dataPostProcessor.debugst = "url: " + urlString;

        byte[] result;
        try {

            if (DevConstants.dumpNetworkTraffic) {
                L.log("[image_request] url: " + urlString);
            }

            final CommonRequestPack pack = new CommonRequestPack(urlString, RequestMethod.GET);
            pack.dataPostProcessor = dataPostProcessor;
            pack.throwError9xxxIfResponseIsNot2yy = true;

            communicator.doProcessRequest(pack);

            if (DevConstants.dumpNetworkTraffic) {
                L.log("[image_request] url: " + urlString + " [done]");
            }

            // Once the request returns normally, the response buffer is handed to Picasso as it
            // is.
            result = pack.r.contentBuf;

        } catch (AppNetworkException x) {

            // Network failures become IOException, keeping the communicator's internal reason as
            // the cause.
            L.warn("[downloadImage] - error1 [" + dataPostProcessor.debugst + "] - x: " + UC.shortenExString(x));
            throw new IOException("" + x.getMessage(), x.getInternalReason());

        } catch (AppServiceRequestFailed x) {

            // Service failures, including a rejection by ImageDataPostProcessor, become
            // ResponseException carrying the network policy and response code. The "" + prefix
            // keeps a null message from turning into the message text itself.
            L.warn("[downloadImage] - error2 [" + dataPostProcessor.debugst + "] - x: " + UC.shortenExString(x));
            throw new Downloader.ResponseException("" + x.getMessage(), networkPolicy, x.getResponseCode());

        } catch (Throwable x) {

            // Anything else is logged with its full stack trace and wrapped unchecked, so it still
            // leaves downloadData.
            L.warn("   *** [downloadImage] - errorx [" + dataPostProcessor.debugst + "]", x);
            throw new RuntimeException("" + x.getMessage(), x);
        }

        return result;
    }

    @Override
    protected void logDiskCacheError(String msg, Throwable x) {

        // Disk cache problems are only logged as warnings here; nothing is thrown back to the
        // caller.
        L.warn("   ** logDiskCacheError: " + msg, x);
    }
}
