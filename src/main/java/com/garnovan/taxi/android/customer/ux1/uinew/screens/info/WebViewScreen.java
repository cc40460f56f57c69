/*
 * Base screen that hosts a WebView inside panelWebViewParent and recreates it from scratch on each
 * load. loadUrlInNewWebView first tears down the previous view and clients. It then builds a
 * JavaScript-enabled WebView with a LocalWebViewClient, a LocalWebChromeClient, and a
 * LocalJavascriptInterface exposed to pages as "taxiapp". Finally it appends build, version,
 * language and platform parameters and loads the result. The view client keeps same-host
 * navigation inside the WebView, hands other hosts to U.openUrlInBrowser, and drives the progress
 * overlay through setLoadingStatus. Subclasses set jsLogPrefix, webViewUrl and autoLoadUrlInShow
 * before createView and showView run.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;

/**
 * webview related functionality
 */
public class WebViewScreen extends AbstractUXScreen {

  private LocalWebViewClient webViewClient;
  private LocalWebChromeClient webChromeClient;
  /**
   * Must be set before createView, which builds it into internalLogPrefix; later changes do not
   * reach the log lines.
   */
  protected String jsLogPrefix = "N/A";
  private String internalLogPrefix;
  protected String webViewUrl = "http://www.google.com";
  /**
   * When true, showView loads webViewUrl every time the screen is shown. Subclasses with
   * data-dependent URLs set it false and call loadUrlInNewWebView themselves.
   */
  protected boolean autoLoadUrlInShow = true;

  /**
   * Static, so it applies to every instance and to the nested client classes.
   */
  protected static boolean debugWebView = true;

  private ViewGroup panelWebViewParent;
  private View panelWebViewProgressOverlay;
  private WebView webView;


  public WebViewScreen(SingletonsHolder theSingletonsHolder, int layoutId) {
    super(theSingletonsHolder, layoutId);
  }

  @Override
  protected void createView() {
    super.createView();
    panelWebViewParent = (ViewGroup)findById(R.id.panelWebViewParent);
    panelWebViewProgressOverlay = findById(R.id.panelWebViewProgressOverlay);

    // Computed once here; the clients and JavaScript interface created in loadUrlInNewWebView
    // receive this string.
    internalLogPrefix = "[" +jsLogPrefix +"] [" +TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername() +"]";
  }

  // ******** screen lifecycle
  @Override
  public void showView() {
    super.showView();
    if (autoLoadUrlInShow) {
      loadUrlInNewWebView(webViewUrl);
    }
  }

  @Override
  public void teardown() {
    // Destroys the hosted WebView along with the screen.
    super.teardown();
    cleanupWebView();
  }


  // ******** webview related
  protected void loadUrlInNewWebView(final String url) {
    // Cancels and destroys the previous WebView first, so its late callbacks cannot change the
    // overlay for the new one.
    cleanupWebView();

    webViewClient = new LocalWebViewClient(this);
    webChromeClient = new LocalWebChromeClient(this, internalLogPrefix);

    webView = new WebView(ctx);

    WebSettings ws = webView.getSettings();
    ws.setJavaScriptEnabled(true);

    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(webChromeClient);

    // Pages can call taxiapp.log(text); log is the only method marked @JavascriptInterface.
    webView.addJavascriptInterface(new LocalJavascriptInterface(internalLogPrefix), "taxiapp");

    panelWebViewParent.removeAllViews();
    panelWebViewParent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    panelWebViewParent.setVisibility(View.VISIBLE);
    // The overlay is shown right away and is hidden again when onPageFinished calls
    // setLoadingStatus(false).
    panelWebViewProgressOverlay.setVisibility(View.VISIBLE);

    String suffix = "app_build=" +U.urlEncode("81")
      + "&app_version=" +U.urlEncode(DevConstants.env_app_version)
      + "&app_lang=" +U.urlEncode(DevConstants.env_app_lang)
      + "&platform=android";
    String finalUrl;
    // Picks the separator: a path like /page becomes /page?app_build=..., while /page?ord=1
    // becomes /page?ord=1&app_build=....
    if (url.indexOf("?") == -1) {
      finalUrl = url +"?" +suffix;
    }
    else {
      finalUrl = url +"&" +suffix;
    }

    if (debugWebView) L.warn("[webview] ** loadUrl: " +finalUrl);

    // Clears the cache, including disk files, before every load.
    webView.clearCache(true);

    webView.loadUrl(finalUrl);
  }

  protected void cleanupWebView() {
    // Also works before any load, since the client and view are null-checked; panelWebViewParent
    // must already be set by createView. The client is canceled before destroy, so callbacks
    // arriving during teardown are ignored.
    panelWebViewParent.setVisibility(View.INVISIBLE);
    panelWebViewProgressOverlay.setVisibility(View.INVISIBLE);

    panelWebViewParent.removeAllViews();
    if (webViewClient != null) webViewClient.setCanceled();
    if (webView != null) {
      webView.stopLoading();
      webView.destroy();
    }
    webChromeClient = null;
    webViewClient = null;
    webView = null;
  }

  /**
   * Package-private callback from LocalWebViewClient: true shows the overlay, and false removes it
   * with GONE.
   */
  void setLoadingStatus(boolean isLoading) {
    if (debugWebView) L.warn("[js] " +internalLogPrefix +" [callback] setLoadingStatus: " +isLoading);
    if (isLoading) {
      panelWebViewProgressOverlay.setVisibility(View.VISIBLE);
    }
    else {
      panelWebViewProgressOverlay.setVisibility(View.GONE);
    }
  }

  /**
   * @return null for null or whitespace strings
   */
  protected static String buildAbsoluteUrl(String url) {
    if (url == null) return null;
    url = url.trim();
    if (url.length() == 0) return null;
    if (url.startsWith("/")) {
      url = "http://" +DevConstants.env_server_name +url;
    }
    return url;
  }



  // ******** helper classes
  static class LocalWebViewClient extends WebViewClient {
    private WebViewScreen parent;
    /**
     * Set by cleanupWebView. Once true, the callbacks below do nothing, and
     * shouldOverrideUrlLoading returns true so the old view loads nothing further.
     */
    private boolean isCanceled;
    public LocalWebViewClient(WebViewScreen parentScreen) {
      this.parent = parentScreen;
    }

    void setCanceled() {
      isCanceled = true;
    }

    /**
     * Returning false lets the WebView load the URL itself. That happens for a same host, a URL or
     * current page without a host, and any exception. A different host returns true after the URL
     * is passed to U.openUrlInBrowser.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (isCanceled) {
        return true;
      }
      else {
        if (debugWebView) L.warn("[webview] shouldOverrideUrlLoading: " +url +" / " +view.getUrl());

        boolean res = true;
        try {
          Uri newuri = Uri.parse(url);
          // If parsing or the host comparison throws, the catch below falls back to false.
          Uri olduri = Uri.parse(view.getUrl());

          if (newuri == null || newuri.getHost() == null) {
            res = false;
          }
          else if (olduri == null || olduri.getHost() == null) {
            res = false;
          }
          else if (newuri.getHost().equals(olduri.getHost())) {
            // this is our webpage, don't override
            res = false;
          }
          else {
            if (debugWebView) L.warn("[webview] call openUrlInBrowser: " +url);
            // an URL that is not related to the current host - open in browser instead of the webview
            U.openUrlInBrowser(url);
          }
        }
        catch (Throwable x) {
          L.warn("    ** x in shouldOverrideUrlLoading", x);
          res = false;
        }

        return res;
      }
    }

    /**
     * Page start shows the overlay and page finish hides it, unless the client has been canceled.
     */
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      if (isCanceled) {
      }
      else {
        if (debugWebView) L.warn("[webview] onPageStarted - url: " +url +" / " +view.getUrl());
        super.onPageStarted(view, url, favicon);
        this.parent.setLoadingStatus(true);
      }
    }

    @Override public void onPageFinished(WebView view, String url) {
      if (isCanceled) {
      }
      else {
        if (debugWebView) L.warn("[webview] onPageFinished - url: " +url +" / " +view.getUrl());
        super.onPageFinished(view, url);
        this.parent.setLoadingStatus(false);
      }
    }
    @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // DEPRECATED!
      L.warn("    ** webview - onReceivedError");
      if (isCanceled) {
      }
      else {
        if (debugWebView) L.warn("[webview] onReceivedError - info: " +errorCode +" / " +description +" / " +failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
    }
    /**
     * Canceled clients skip even the default handling in super.
     */
    @Override public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
      if (isCanceled) {
      }
      else {
        if (debugWebView) L.warn("[webview] onReceivedSslError - info: " +handler +" / " +error);
        super.onReceivedSslError(view, handler, error);
      }
    }
  }

  static class LocalWebChromeClient extends WebChromeClient {
    private WebViewScreen parent;
    private String internalLogPrefix;

    public LocalWebChromeClient(WebViewScreen parentScreen, String logPrefix) {
      this.parent = parentScreen;
      this.internalLogPrefix = logPrefix;
    }

    @Override public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      if (debugWebView) L.warn("[js] " +internalLogPrefix +" [callback] onReceivedTitle: " +title);
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
    }
  }

  /**
   * Each load creates a new instance tied to the current internalLogPrefix.
   */
  static class LocalJavascriptInterface {
    private String internalLogPrefix;
    public LocalJavascriptInterface(String logPrefix) {
      this.internalLogPrefix = logPrefix;
    }

    @JavascriptInterface
    public void log(String text) {
      L.warn("[js] " +internalLogPrefix +" [log] " +text);
    }
  }

}
