/*
 * Subclasses override the one-argument hooks below. The framework overrides are final, so a
 * subclass cannot replace the forwarding itself.
 */
package com.valretro.common.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the framework callbacks on to the one-argument forms that the pages override.
 */
public class CommonWebViewClient extends WebViewClient {

    @Override
    public final void onPageFinished(WebView view, String url) {
        onPageFinished(url);
    }

    public void onPageFinished(String url) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(request);
    }

    public boolean shouldOverrideUrlLoading(WebResourceRequest request) {
        // False leaves the navigation to the WebView, which then loads the URL itself.
        return false;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(request);
    }

    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        // Null means no replacement, so the WebView fetches the resource itself.
        return null;
    }
}
