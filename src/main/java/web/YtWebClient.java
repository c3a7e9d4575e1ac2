/*
 * Decides which link loads leave the current web view. With openVideos on, watch and shorts paths
 * start their own player pages and the in-place load is cancelled. Every other link, and every
 * link when openVideos is off, loads in place.
 */
package web;

import android.content.Context;
import android.webkit.WebResourceRequest;

import com.renbevo.activity.YtShortsActivity;
import com.renbevo.activity.YtVideoActivity;
import com.renbevo.engine.YtWebView;
import com.valretro.common.webview.CommonWebViewClient;

public class YtWebClient extends CommonWebViewClient {

    protected final YtWebView webView;
    private final boolean openVideos;

    /**
     * @param openVideos true to open video and shorts links in their own pages instead of in place
     */
    public YtWebClient(YtWebView webView, boolean openVideos) {
        this.webView = webView;
        this.openVideos = openVideos;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebResourceRequest request) {
        String path = request.getUrl().getPath();
        // Returning false lets the web view load the link itself; this includes a URL with no
        // path.
        if (!openVideos || path == null) return false;
        Context context = webView.getContext();
        String url = request.getUrl().toString();
        // This is a prefix match on the path only, so a link with path /watch and query v=v1
        // matches. Shorts need the trailing slash, so the bare /shorts feed stays in place.
        if (path.startsWith("/watch")) {
            YtVideoActivity.launch(context, url);
        } else if (path.startsWith("/shorts/")) {
            YtShortsActivity.launch(context, url);
        } else {
            return false;
        }
        return true;
    }
}
