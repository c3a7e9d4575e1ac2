/*
 * Web client that routes each finished page load into onPageLoaded, an empty hook that subclasses
 * override to react to loads.
 */
package web;

import com.renbevo.engine.YtWebView;

public class PageClient extends YtWebClient {

    public PageClient(YtWebView webView, boolean openVideos) {
        super(webView, openVideos);
    }

    @Override
    public void onPageFinished(String url) {
        onPageLoaded(url);
    }

    public void onPageLoaded(String url) {
    }
}
