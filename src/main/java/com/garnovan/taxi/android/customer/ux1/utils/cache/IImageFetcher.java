package com.garnovan.taxi.android.customer.ux1.utils.cache;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garnovan.core.lib.api.net.ICommunicator;

/**
 * Interface for image fetching methods.
 */
public interface IImageFetcher {

    /**
     * Call this before any other method: the Picasso implementation creates its loader, context
     * and scroll listener here and uses them without null checks.
     */
    void init(Context context, ICommunicator communicator);

    /**
     * Attach this to a list so that image downloads pause while it flings. It is null until init
     * has run.
     */
    AbsListView.OnScrollListener getScrollListener();

    /**
     * loadPlaceholderId is used as both the placeholder and the error image. The bitmap is scaled
     * to the screen density relative to 1.5.
     */
    void loadDPIResizedIcon(String url, ImageView imageView, int loadPlaceholderId);

    /**
     * Load an image specified by the url parameter into an ImageView.
     *
     * @param url The URL of the image to be loaded.
     * @param imageView The ImageView to bind data
     */
    void loadImage(String url, ImageView imageView);

    /**
     * Load an image specified by the url parameter into an ImageView. Notes:
     *   - if the URL to image is null or blank, the error image is shown if specified.
     *   - if image fails to load, the error image will be used if specified.
     *
     * @param url The URL of the image to be loaded.
     * @param imageView The ImageView to bind data
     * @param defaultImageResId Default/placeholder image resource ID
     */
    void loadImage(String url, ImageView imageView, int defaultImageResId);

    /**
     * Load an image specified by the url parameter into an ImageView. Notes:
     *   - if the URL to image is null or blank, the error image is shown if specified.
     *   - if image fails to load, the error image will be used if specified.
     *
     * @param url The URL of the image to be loaded.
     * @param imageView The ImageView to bind data
     * @param defaultImageResId Default/placeholder image resource ID
     * @param errorImageResId Error image resource ID (displayed if image can't be loaded)
     */
    void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId);

    void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId, View activity);

    /**
     * doResizeTo150Pixels scales the image to 150 px wide and keeps its aspect ratio. The View is
     * shown while loading and hidden on success, on error, or when the url is blank.
     */
    void loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId, View progressBar, boolean doResizeTo150Pixels);
}
