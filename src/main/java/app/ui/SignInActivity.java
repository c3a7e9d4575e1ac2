/*
 * Loads the URL from the "url" extra into a YtWebView for sign-in. launchSignIn builds a Google
 * account-chooser URL whose continue target is the mobile YouTube site. Once the web view requests
 * any page under that site, SignInWebClient marks the user as signed in, shows a toast and
 * restarts MainActivity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.Toast;

import com.valretro.common.proxy.PageLauncher;
import com.renbevo.engine.YtWebView;
import com.renbevo.main.MainActivity;

import core.AppSettings;

import java.net.URLEncoder;

import res.Ids;
import res.Layouts;

import util.UiTasks;

import web.WebPage;
import web.YtChromeClient;
import web.YtWebClient;

public final class SignInActivity extends WebPage {

    public static void launchSignIn(Context context) {
        Intent i = PageLauncher.intentFor(context, SignInActivity.class);
        String url = "https://accounts.google.com/InteractiveLogin/signinchooser?continue=" +
                URLEncoder.encode("https://m.youtube.com");

        i.putExtra("url", url);
        context.startActivity(i);
    }

    public static void launchWithUrl(Context c, String url) {
        Intent i = PageLauncher.intentFor(c, SignInActivity.class);
        i.putExtra("url", url);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        {
            setContentView(Layouts.activity_sign_in);

            // webView is a field inherited from WebPage; it must be assigned before configure and
            // loadUrl use it.
            webView = findView(Ids.web_view, YtWebView.class);
            webView.configure(
                    new YtChromeClient(null),
                    new SignInWebClient(webView)
            );

            String url = intent().getStringExtra("url");
            webView.loadUrl(url);
        }
    }

    private static class SignInWebClient extends YtWebClient {

        public SignInWebClient(YtWebView c) {
            super(c, true);
        }

        // reaching YouTube after the login pages means the sign-in is done
        @Override
        public boolean shouldOverrideUrlLoading(WebResourceRequest req) {
            String url = req.getUrl().toString();

            if (url.startsWith("https://m.youtube.com/")) {
                AppSettings.setSignedIn(true);
                // The toast goes through UiTasks.run with the view's context cast to Activity, so
                // the view must be hosted by an activity.
                UiTasks.run((Activity) webView.getContext(), () -> onLoginRedirect());
                MainActivity.restart(webView.getContext());
                return true;
            }
            Log.d("aa", "访问未知地址: " + url);
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebResourceRequest req) {
            String url = req.getUrl().toString();
            // This callback runs on a background thread, which is why the toast is posted through
            // UiTasks. The request itself is still handed to the super implementation.
            if (url.startsWith("https://m.youtube.com/")) {
                AppSettings.setSignedIn(true);
                UiTasks.run((Activity) webView.getContext(), () -> onLoginIntercept());
                MainActivity.restart(webView.getContext());
            }
            Log.d("aa", "登录访问未知地址: " + url);
            return super.shouldInterceptRequest(req);
        }

        private void onLoginRedirect() {
            Toast.makeText(webView.getContext(), "signin success", Toast.LENGTH_SHORT).show();
        }

        private void onLoginIntercept() {
            Toast.makeText(webView.getContext(), "signin success", Toast.LENGTH_SHORT).show();
        }
    }
}
