/*
 * Shows a YouTube Shorts page in a web view, with a loading overlay that is removed shortly after
 * the page finishes loading. launch passes the address as the "url" extra, and onCreate reads it
 * and loads it once the view is configured. Picture-in-picture uses a tall portrait ratio, and the
 * mode-change callback does nothing.
 */
package com.renbevo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;

import androidx.annotation.NonNull;

import res.Layouts;
import res.ViewIds;

import com.renbevo.engine.YtWebView;

import web.BaseVideoActivity;
import web.ChromeClient;
import web.PageClient;

import util.AppUtils;
import util.UiUtils;

public final class YtShortsActivity extends BaseVideoActivity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, YtShortsActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public Rational getPipAspectRatio() {
        // 8:16 reduces to 1:2, so the picture-in-picture window is twice as tall as it is wide.
        return new Rational(8,16);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_yt_shorts);

        getWindow().setStatusBarColor(Color.BLACK);
        AppUtils.setFullscreen(this, false);

        // webView is not declared here, so it is inherited from BaseVideoActivity, which the
        // picture-in-picture support relies on.
        webView = find(ViewIds.web_view, YtWebView.class);
        // Unlike the video screen, the chrome client gets no fullscreen container here.
        webView.configure(
                new ChromeClient(null),
                new PageClient(webView, false) {

                    private void hideOverlay() {
                        YtShortsActivity.this.find(ViewIds.shorts_loading).setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageLoaded(String url) {
                        super.onPageLoaded(url);
                        // The overlay is hidden 200 ms after the page reports loaded, not at the
                        // moment it loads.
                        UiUtils.postDelayed(YtShortsActivity.this, 200, this::hideOverlay);
                    }
                }
        );
        // If the intent has no "url" extra, getStringExtra returns null and that null is what gets
        // loaded.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The empty body does not call super, so entering or leaving picture-in-picture changes
     * nothing in this screen.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
    }
}
