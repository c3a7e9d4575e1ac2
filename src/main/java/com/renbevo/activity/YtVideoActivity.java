/*
 * Plays a YouTube video page in a web view, with a controls overlay and a loading spinner. Close
 * and download are public (View) handlers. Download queues a task only when a stored offer code
 * matches. Otherwise it offers to write a support email with package, version and CPU details. The
 * overlay is hidden while in picture-in-picture, and finish clears the public active flag before
 * the activity closes.
 */
package com.renbevo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;

import app.ui.DownloadActivity;

import res.Layouts;
import res.ViewIds;

import com.valretro.common.util.KeyValueUtil;
import com.renbevo.engine.YtWebView;

import core.AppSettings;
import core.SessionStore;

import web.BaseVideoActivity;
import web.ChromeClient;
import web.PageClient;

import util.AppInfo;
import util.AppUtils;
import util.UiUtils;
import util.Dialogs;

public final class YtVideoActivity extends BaseVideoActivity {

    private View overlay;

    /**
     * Stays true from creation until finish runs, so code holding this activity can check whether
     * it is closing.
     */
    public boolean active = true;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, YtVideoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The single View parameter is the form a layout click handler needs.
     */
    public void close(View view) {
        finish();
    }

    public void download(View view) {        
        // Any other stored value, including no value (the null default), shows the dialog instead
        // of downloading.
        if (!"tincat".equals(KeyValueUtil.getString("OfferCode", null))) {
            Dialogs.confirm(
                    this,
                    "Can't download because of youtube policy. Please contact us with email to help. Send email now?",
                    this::sendFeedback
            );
            return;
        }
        // Uses the page currently shown in the web view, not the launch url, so navigation inside
        // the page changes what gets queued.
        DownloadActivity.addDownloadTask(this, webView.getUrl(), webView.getTitle());
    }

    private void sendFeedback(Boolean success) {
        // Nothing is sent unless the confirm dialog reports true.
        if (!success) return;
        String packageName = getPackageName();
        String versionCode = AppInfo.versionCode(this) + "";
        String versionName = AppInfo.versionName(this);
        String cpu = AppUtils.cpuAbi();
        AppUtils.sendEmail(
                this,
                AppSettings.getSupportEmail(this),
                "Tincat Tube Feedback",
                "Can't download because of youtube policy\n\n\n\n\nPackage: " + packageName + "\nVersionCode: " + versionCode + "\nVersionName: " + versionName + "\nCPU: " + cpu
        );
    }

    @Override
    public void finish() {
        // The flag is cleared before super.finish, so it already reads false while the activity is
        // closing.
        active = false;
        super.finish();
    }

    @Override
    public Rational getPipAspectRatio() {
        // A 16:9 landscape window for normal videos.
        return new Rational(16,9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_yt_video);

        overlay = find(ViewIds.video_controls);

        webView = find(ViewIds.web_view, YtWebView.class);
        webView.configure(
                new ChromeClient(find(ViewIds.fullscreen_container)),
                new PageClient(webView, false) {

                    private void hideSpinner() {
                        YtVideoActivity.this.find(ViewIds.video_loading).setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageLoaded(String url) {
                        super.onPageLoaded(url);
                        // The spinner is hidden 100 ms after the page reports loaded.
                        UiUtils.postDelayed(YtVideoActivity.this, 100, this::hideSpinner);
                    }
                });
        webView.loadUrl(getIntent().getStringExtra("url"));
        // tracker is a base-class field, set only after the page load has been started.
        tracker = SessionStore.create(this);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // The controls are hidden in picture-in-picture so only the video shows, and are shown
        // again on return.
        overlay.setVisibility(isInPictureInPictureMode ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("unused")
    public String currentPageTitle() {
        // Returns null while webView is still unassigned, that is, before onCreate sets it.
        return webView == null ? null : webView.getTitle();
    }
}
