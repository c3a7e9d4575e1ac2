/*
 * A WebView that setup wires to the given chrome and page clients, with scripts and storage turned
 * on.
 */
package com.valretro.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebView extends WebView {

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(CommonChromeClient chromeClient, CommonWebViewClient webViewClient) {
        setWebChromeClient(chromeClient);
        setWebViewClient(webViewClient);
        // Both settings are off by default in WebView, and pages that run scripts or use
        // localStorage need them.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
