/*
 * Opens the mobile YouTube results page in a YtWebView, hides the loading indicator when a page
 * finishes loading, and reports itself as a top-level page through isTopLevel.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valretro.common.proxy.PageLauncher;
import com.renbevo.engine.YtWebView;

import res.Ids;
import res.Layouts;

import web.WebPage;
import web.YtChromeClient;
import web.YtWebClient;

public final class YoutubeSearchActivity extends WebPage {

    public static void start(Context context) {
        context.startActivity(PageLauncher.intentFor(
                context,
                YoutubeSearchActivity.class
        ));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        {
            setContentView(Layouts.activity_youtube_search);

            webView = findView(Ids.web_view, YtWebView.class);
            webView.configure(
                    new YtChromeClient(null),
                    new YtWebClient(webView, true) {
                        @Override
                        public void onPageFinished(String url) {
                            // super runs first so YtWebClient's handling is kept; after that the
                            // indicator stays hidden for later loads.
                            super.onPageFinished(url);
                            YoutubeSearchActivity.this.findViewById(Ids.loading).setVisibility(View.GONE);
                        }
                    }
            );
            // The start address is fixed here; unlike the other web pages, no intent extra is
            // read.
            webView.loadUrl("https://m.youtube.com/results");
        }
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }
}
