/*
 * Implements IImageFetcher on top of a Picasso instance that init builds with a downloader routed
 * through the given ICommunicator. init must run before anything else, because it sets every field
 * and each load call uses picasso. Each public overload fills in defaults and passes to the
 * private seven-argument loadImage, which builds one request. Each request is tagged with the init
 * context, so the scroll listener from getScrollListener can pause and resume all of them at once.
 */
package com.garnovan.taxi.android.customer.ux1.utils.cache_picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.customer.ux1.utils.cache.IImageFetcher;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class PicassoImageFetcherImpl implements IImageFetcher {

    /**
     * All three fields stay null until init assigns them.
     */
    private Picasso picasso;
    private Context context;
    private AbsListView.OnScrollListener theScrollListener;

    public void init(Context acontext, ICommunicator acommunicator) {
        context = acontext;

        final TaxistarsUrlConnectionDownloader downloader = new TaxistarsUrlConnectionDownloader(context, acommunicator);
        picasso = new Picasso.Builder(context)
                .downloader(downloader)
                .build();

        theScrollListener = new PicassoImageFetcherScrollListener();
    }

    public AbsListView.OnScrollListener getScrollListener() {

        return theScrollListener;
    }

    /**
     * Uses the placeholder as the error image too, with no progress bar and no 150-pixel resize,
     * so the density transformation does all the scaling.
     */
    public void loadDPIResizedIcon(String url, final ImageView imageView, int defaultImageResId) {
        final Transformation transformation = new DPIResizeTransformation();
        loadImage(url, imageView, defaultImageResId, defaultImageResId, null, false, transformation);
    }

    public void loadImage(String url, ImageView imageView) {
        // Passing 0 means no placeholder and no error image, because the private loadImage only
        // applies IDs greater than 0.
        loadImage(url, imageView, 0, 0, null);
    }

    public void loadImage(String url, ImageView imageView, int defaultImageResId) {
        loadImage(url, imageView, defaultImageResId, defaultImageResId, null);
    }

    public void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId) {
        loadImage(url, imageView, defaultImageResId, errorImageResId, null);
    }

    @Override
    public void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId, View activity) {
        // The View passed in here is used as the progress bar, and this overload turns the
        // 150-pixel resize on, as do the overloads that delegate to it.
        loadImage(url, imageView, defaultImageResId, errorImageResId, activity, true);
    }

    @Override
    public void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId, View progressBar, boolean doResizeTo150Pixels) {

        loadImage(url, imageView, defaultImageResId, errorImageResId, progressBar, doResizeTo150Pixels, null);
    }

    private void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId, View progressBar, boolean doResizeTo150Pixels, Transformation transformation) {

        // A final copy is needed so that the anonymous Callback below can use the progress bar.
        final View fprogressBar = progressBar;

        if (url == null || url.trim().length() == 0) {
            // no url: show the error image, if any
            picasso.cancelRequest(imageView);

            if (errorImageResId > 0) {
                imageView.setImageResource(errorImageResId);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            return;
        }

        // The shared tag is what pauseTag and resumeTag in the scroll listener act on.
        final RequestCreator rc = picasso.load(url).tag(context);

        if (defaultImageResId > 0) {
            rc.placeholder(defaultImageResId);
        }

        if (errorImageResId > 0) {
            rc.error(errorImageResId);
        }

        if (transformation != null) {
            rc.transform(transformation);
        }

        if (doResizeTo150Pixels) {
            // A height of 0 asks Picasso to keep the aspect ratio. For example, a 600x400 source
            // becomes 150x100.
            rc.resize(150, 0);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Both outcomes hide the progress bar, so it never stays visible once the request
        // finishes.
        rc.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (fprogressBar != null) {
                    fprogressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                if (fprogressBar != null) {
                    fprogressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    private class PicassoImageFetcherScrollListener implements AbsListView.OnScrollListener {

        /**
         * Called when the scroll state changes. Downloads are paused while flinging.
         *
         * @param view        The view whose scroll state is being reported
         * @param scrollState The current scroll state. One of {@link #SCROLL_STATE_IDLE},
         *                    {@link #SCROLL_STATE_TOUCH_SCROLL} or {@link #SCROLL_STATE_FLING}.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Idle and touch scroll both resume the tagged requests; only a fling pauses them. Any
            // other state value leaves things as they are.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Resume all downloads
                picasso.resumeTag(context);

            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                // Pause all downloads
                picasso.pauseTag(context);

            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                // Resume all downloads
                picasso.resumeTag(context);
            }
        }

        /**
         * Callback method to be invoked when the list or grid has been scrolled. This will be
         * called after the scroll has completed
         *
         * @param firstVisibleItem the index of the first visible cell (ignore if
         *                         visibleItemCount == 0)
         * @param visibleItemCount the number of visible cells
         * @param totalItemCount   the number of items in the list adaptor
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Scales a bitmap by the screen density relative to 1.5, so icons keep the same physical size
     * across screens.
     */
    private static class DPIResizeTransformation implements Transformation {

        @Override
        public String key() {

            // The key is constant, so Picasso sees the same transformation on every call. The
            // device density does not take part in the key.
            return "DPIResizeTransformation";
        }

        @Override
        public Bitmap transform(Bitmap source) {

            return getScaledBitmap(source);
        }

        private static Bitmap getScaledBitmap(final Bitmap rawBitmap) {

            // get device screen scale
            final WindowManager wm = (WindowManager) OmgApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            final double basicDpi = 1.5; // density factor the source images are made for
            // Example: on a density-3.0 screen, coeff is 2.0 and a 48x48 icon becomes 96x96. At
            // density 1.0, coeff is about 0.667 and the icon becomes 32x32 after truncation.
            final double coeff = metrics.density / basicDpi;
            final int neww = (int)(((double) rawBitmap.getWidth()) * coeff);
            final int newh = (int)(((double) rawBitmap.getHeight()) * coeff);

            // create scaled bitmap
            final Bitmap bitmap = Bitmap.createScaledBitmap(rawBitmap, neww, newh, true);
            // createScaledBitmap can return the same object when the size does not change, as at
            // density 1.5. Picasso expects a transformation to recycle its source only when it
            // returns a new bitmap.
            if (bitmap != rawBitmap) {
                rawBitmap.recycle();
            }

            return bitmap;
        }
    }

}
