package web;

import android.content.Intent;

import com.renbevo.engine.YtWebView;

import core.BasePage;

public class WebPage extends BasePage {

    protected YtWebView webView;

    public Intent intent() {
        return getIntent();
    }

    /** A top-level page closes on back instead of walking its web history. */
    public boolean isTopLevel() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!isTopLevel() && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
