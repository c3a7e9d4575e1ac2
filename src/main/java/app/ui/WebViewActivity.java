/*
 * Shows one page, taken from the "url" extra, in a YtWebView and hides the loading indicator once
 * a page finishes loading.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valretro.common.proxy.PageLauncher;
import com.renbevo.engine.YtWebView;

import res.Ids;
import res.Layouts;

import web.WebPage;
import web.YtChromeClient;
import web.YtWebClient;

public final class WebViewActivity extends WebPage {

    public static void start(Context context, String link) {
        Intent i = PageLauncher.intentFor(context, WebViewActivity.class);
        i.putExtra("url", link);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        {
            setContentView(Layouts.activity_web);

            webView = findView(Ids.web_view, YtWebView.class);
            webView.configure(
                    new YtChromeClient(null),
                    new YtWebClient(webView, true) {
                        @Override
                        public void onPageFinished(String url) {
                            // super runs first so YtWebClient's own page-finished handling is
                            // kept. Later loads do not show the indicator again, because nothing
                            // sets it back to visible.
                            super.onPageFinished(url);
                            WebViewActivity.this.findViewById(Ids.loading).setVisibility(View.GONE);
                        }
                    }
            );

            String url = intent().getStringExtra("url");
            webView.loadUrl(url);
        }
    }
}
