// Stand-in for the Seltemex payment SDK's com.seltemex.android.PPWebView (the SDK is not public):
// the web view that shows the payment page for a request. There is no payment service behind the
// stand-in, so as a billing service it answers unpaid: load() shows a page saying the payment was
// not completed and reports, on the main looper, page start, page finish and then a result with
// status "FAIL" (nothing is charged, no card is registered).
package com.seltemex.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.seltemex.android.request.PPRequest;
import com.seltemex.android.request.models.PPResult;

public class PPWebView extends WebView {

    public interface IPPPResultCallback {
        void onResult(PPResult result);
    }

    public interface IPageStartCallback {
        void onPageStart(String url);
    }

    public interface IPageFinishCallback {
        void onFinish(String url);
    }

    public interface IErrorCallback {
        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    private IPPPResultCallback resultCallback;
    private IPageStartCallback startPageCallback;
    private IPageFinishCallback pageFinishCallback;
    private IErrorCallback errorCallback;

    public PPWebView(Context context) {
        super(context);
    }

    public PPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultCallback(IPPPResultCallback callback) {
        resultCallback = callback;
    }

    public void setStartPageCallback(IPageStartCallback callback) {
        startPageCallback = callback;
    }

    public void setPageFinishCallback(IPageFinishCallback callback) {
        pageFinishCallback = callback;
    }

    public void setErrorCalback(IErrorCallback callback) {
        errorCallback = callback;
    }

    public void load(final PPRequest request) {
        final String url = request.buildUrl();
        final PPResult result = new PPResult("FAIL", "payment not completed", request.getUserTokenId(),
                request.getTotalAmount(), request.getCurrency());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (startPageCallback != null) {
                    startPageCallback.onPageStart(url);
                }
                loadDataWithBaseURL(request.getPPPUrl(),
                        "<html><body><p>The payment was not completed.</p></body></html>", "text/html", "UTF-8", null);
                if (pageFinishCallback != null) {
                    pageFinishCallback.onFinish(url);
                }
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
            }
        });
    }
}
