/*
 * Shows a page's fullscreen element, such as a playing video, by adding it to a supplied container
 * and making that container visible. When the page leaves fullscreen, it removes the element and
 * hides the container.
 */
package web;

import android.view.View;
import android.view.ViewGroup;

import com.valretro.common.webview.CommonChromeClient;

public class ChromeClient extends CommonChromeClient {

    private final View fullscreenContainer;
    /**
     * The view last shown, kept so onHideCustomView removes that same child.
     */
    private View fullscreenView;

    public ChromeClient(View fullscreenContainer) {
        this.fullscreenContainer = fullscreenContainer;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A null container turns fullscreen requests into no-ops. Otherwise the container must be
        // a ViewGroup, or the cast fails.
        if (fullscreenContainer == null) return;
        ((ViewGroup) fullscreenContainer).addView(fullscreenView = view);
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (fullscreenContainer == null) return;
        ((ViewGroup) fullscreenContainer).removeView(fullscreenView);
        fullscreenContainer.setVisibility(View.GONE);
        fullscreenView = null;
    }
}
