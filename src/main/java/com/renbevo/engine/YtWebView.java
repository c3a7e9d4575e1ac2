/*
 * A CommonWebView that applies app-wide settings after installing its two clients. Zoom is turned
 * off, cached content is preferred over the network, and forced dark rendering is enabled when the
 * app is in dark mode. Both activities call configure before loadUrl, and loadDefault supplies
 * default clients.
 */
package com.renbevo.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.valretro.common.webview.CommonWebView;
import com.valretro.common.webview.CommonChromeClient;
import com.valretro.common.webview.CommonWebViewClient;

import core.AppSettings;

import web.ChromeClient;
import web.PageClient;

public class YtWebView extends CommonWebView {

    public YtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadDefault() {
        configure(new ChromeClient(null), new PageClient(this, true));
    }

    public void configure(CommonChromeClient chromeClient, CommonWebViewClient pageClient) {
        // The clients are installed first, and the settings below are applied afterwards.
        setup(chromeClient, pageClient);

        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are stale and goes to the
        // network only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Force dark is only ever switched on here, never explicitly off.
        if (AppSettings.isDarkMode(getContext())) settings.setForceDark(WebSettings.FORCE_DARK_ON);
    }
}
