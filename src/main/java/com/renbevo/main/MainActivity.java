/*
 * Home screen with a three-page pager whose swiping is disabled. A tab bar drives it, and its
 * second button opens Shorts in a separate activity instead of a page. tab maps buttons to pages:
 * button 0 goes to page 0, and later buttons go to page index minus one, but only when signed in.
 * The page-change listener maps pages back to buttons to highlight icons. After the consent step
 * it requests notification permission and asks a config endpoint about updates. Sign-out wipes
 * cookies, web storage, caches and service-worker files, then resets every page.
 */
package com.renbevo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.DownloadActivity;
import app.ui.SettingsActivity;
import app.ui.SignInActivity;
import app.ui.WebViewActivity;
import app.ui.YoutubeSearchActivity;

import com.alibaba.fastjson.JSONObject;
import com.valretro.juicer.view.JViewPager;
import com.renbevo.activity.YtShortsActivity;

import consent.ConsentHelper;

import core.Api;
import core.AppSettings;
import core.BaseActivity;
import core.BaseApplication;
import core.SessionStore;

import java.io.File;

import host.HostActivity;

import net.ApiCallback;
import net.RequestConfig;

import res.Layouts;
import res.ViewIds;

import tabs.HomeFragment;
import tabs.LibraryFragment;
import tabs.SubscriptionFragment;

import util.AppInfo;
import util.AppUtils;
import util.Dialogs;
import util.FileUtils;
import util.Permissions;

import web.BaseTabFragment;

public final class MainActivity extends BaseActivity {

    private JViewPager pager;

    private LinearLayout tabBar;

    private void confirmSignOut() {
        // clearSessionData receives the dialog result and does nothing unless it is true.
        Dialogs.confirm(this, "Are you sure to signout?", this::clearSessionData);
    }

    private void openSettings() {
        SettingsActivity.start(this);
    }

    /**
     * A callback that discards the notification-permission result.
     */
    private static void ignoreResult(Boolean result) { }

    /**
     * Passed to ConsentHelper in onCreate, so it runs only after the consent flow finishes.
     */
    private void startupTasks() {
        Permissions.requestNotifications(this, MainActivity::ignoreResult);
        checkForUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents carrying "refresh" true, as restart sends them, reset the pages. Other new
        // intents are ignored.
        if (!intent.getBooleanExtra("refresh", false)) return;
        resetPages();
    }

    private void resetPages() {
        // Every page fragment must be a BaseTabFragment, or the cast throws ClassCastException.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ((BaseTabFragment) pager.getAdapter().getItem(i)).reset();
        }
        // The one-argument setCurrentItem uses JViewPager's smooth-scroll setting.
        pager.setCurrentItem(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Application init runs before super.onCreate, so it precedes the base activity's own
        // creation.
        BaseApplication.get(this).init();

        super.onCreate(savedInstanceState);
        // Below API 31 (S) the compat splash screen is installed. On S and later this call is
        // skipped.
        if (AppUtils.sdkVersion() < Build.VERSION_CODES.S) SplashScreen.installSplashScreen(this);
        setContentView(Layouts.activity_main);

        find(ViewIds.pro_button).setVisibility(BaseApplication.get(this).isPremium() ? View.GONE : View.VISIBLE);

        tabBar = find(ViewIds.tab_bar, LinearLayout.class);

        pager = find(ViewIds.view_pager, JViewPager.class);
        // With swiping off, pages change only through the tab buttons and resets.
        pager.setDisableScroll(true);
        // A limit of 3 on each side covers all three pages, so once created none are destroyed
        // when switching.
        pager.setOffscreenPageLimit(3);

        // Three identical specs with empty titles are added. The position passed to createFragment
        // picks the fragment type. Each add skips notification, and one notifyDataSetChanged
        // follows the loop.
        for(int i = 0; i < 3; i++) {
            pager.addPage(new JViewPager.PageSpec("") {
                @Override
                public Fragment createFragment(int position, String title) {
                    switch (position) {
                        case 0:
                            return HomeFragment.newInstance();
                        case 1:
                            return SubscriptionFragment.newInstance();
                        case 2:
                            return LibraryFragment.newInstance();
                    }
                    // Only positions 0 to 2 map to a fragment.
                    return null;
                }
            }, false);
        }
        pager.getAdapter().notifyDataSetChanged();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // All icons are cleared first so exactly one ends up selected. Each tab child must
                // be a LinearLayout whose first child is an ImageView.
                for (int i = 0; i < tabBar.getChildCount(); i++) {
                    LinearLayout button = (LinearLayout) tabBar.getChildAt(i);
                    ImageView icon = (ImageView) button.getChildAt(0);
                    icon.setSelected(false);
                }

                if(position != 0) position++; // the second button opens shorts and has no page

                // Example: page 1 lights button 2 and page 2 lights button 3, while page 0 stays
                // on button 0.
                LinearLayout button = (LinearLayout) tabBar.getChildAt(position);
                ImageView icon = (ImageView) button.getChildAt(0);
                icon.setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // The pager already sits at page 0, so selecting it again does not fire onPageSelected.
        // That is why the first icon is highlighted directly on the next lines.
        tab(tabBar.getChildAt(0));
        ImageView icon = (ImageView) ((LinearLayout) tabBar.getChildAt(0)).getChildAt(0);
        icon.setSelected(true);

        ConsentHelper.show(
                this,
                BaseApplication.get(this).getChannel(),
                AppSettings.getRegion(this),
                this::startupTasks
        );
    }

    /**
     * Resets only the page currently shown.
     */
    public void home(View view) {
        ((BaseTabFragment) pager.getAdapter().getItem(pager.getCurrentItem())).reset();
    }

    private void checkForUpdate() {

        JSONObject params = new JSONObject();
        // The request body carries only the app's version code.
        params.put("versionCode", AppInfo.versionCode(this));

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.useJson = false;
        requestConfig.cache = true;

        Api.post(this, "https://api.config.example/tincat/core/config/v2", params, requestConfig, new ApiCallback() {

            // Does nothing unless confirmed. A Play Store details link opens the store using its
            // "id" query parameter, so "...details?id=abc" passes "abc". Any other url is opened
            // as-is.
            private static void openUpdate(JSONObject version, HostActivity activity, Boolean confirm) {
                if (!confirm) return;
                String url = version.getString("url");
                if (url.startsWith("https://play.google.com/store/apps/details")) {
                    AppUtils.openPlayStore(activity, Uri.parse(url).getQueryParameter("id"));
                } else {
                    AppUtils.openUrl(activity, url);
                }
            }

            @Override
            public void onResponse(JSONObject response, int statusCode) {
                // The whole "config" string is saved first, and the "version" block is then read
                // back through AppSettings.
                AppSettings.save(response.getString("config"));

                JSONObject version = AppSettings.get(MainActivity.this, "version");
                // A missing version or canUpdate key yields false, so no prompt is shown.
                boolean upgradeAvailable = version != null && version.getBooleanValue("canUpdate");
                if (!upgradeAvailable) return;

                String remark = version.getString("remark");
                // The remark text from the config is the dialog message.
                Dialogs.confirm(MainActivity.this, remark, (confirm) -> openUpdate(version, MainActivity.this, confirm));
            }
        });
    }

    public static void restart(Context context) {
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP removes activities above
        // an existing MainActivity. If that instance gets the intent through onNewIntent, the
        // refresh extra resets its pages.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", true);
        context.startActivity(intent);
        // Only an activity caller is finished, and other contexts are left as they are.
        if (context instanceof Activity) ((Activity) context).finish();
    }

    private void openDownloads() {
        DownloadActivity.start(this);
    }

    public void more(View view) {
        Dialogs.Menu menu = Dialogs.popup(this, view);
        menu.add("Download Manager", this::openDownloads);
        menu.add("Youtube Setting", this::openYoutubeSettings);
        boolean signedIn = SessionStore.isSignedIn();
        // The entry switches between a confirmed sign-out and sign-in, depending on the state when
        // the menu opens.
        Runnable signAction = signedIn ? this::confirmSignOut : this::signIn;
        menu.add(signedIn ? "Signout Youtube" : "Signin Youtube", signAction);
        menu.add("Setting", this::openSettings);
        menu.show();
    }

    public void pro(View view) {
        SettingsActivity.start(this);
    }

    public void search(View view) {
        YoutubeSearchActivity.start(this);
    }

    public void tab(View button) {
        // The index is found by identity among the parent's children. If no child matches, it
        // stays 0 and the home page is chosen.
        int index = 0;

        LinearLayout parent = (LinearLayout) button.getParent();
        for(int i = 0; i < parent.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) parent.getChildAt(i);
            if (child == button) {
                index = i;
                break;
            }
        }

        // Button 0 shows page 0 and button 1 launches Shorts, leaving the pager unchanged. Later
        // buttons need sign-in, or else open page index minus one, so button 3 shows page 2.
        if (index == 0) {
            pager.setCurrentItem(index, false);
        } else if (index == 1) {
            YtShortsActivity.launch(this, "https://m.youtube.com/shorts");
        } else if (index > 1 && !SessionStore.isSignedIn()) {
            signIn();
        } else {
            pager.setCurrentItem(index - 1, false);
        }
    }

    private void openYoutubeSettings() {
        WebViewActivity.start(this, "https://m.youtube.com/select_site");
    }

    private void signIn() {
        SignInActivity.launchSignIn(this);
    }

    private void clearSessionData(Boolean confirmed) {
        if (!confirmed) return;
        // A throwaway WebView is used only to reach the clearing calls and is destroyed at the
        // end. clearCache(true) also removes disk files, and the WebView cache is shared by the
        // whole app.
        WebView webView = new WebView(this);
        webView.clearHistory();
        // Clears all the cookies.
        CookieManager.getInstance().removeAllCookies(null);
        webView.clearFormData();
        WebStorage.getInstance().deleteAllData();
        webView.clearCache(true);
        try {
            // Removes the service-worker script cache and cache storage under the app's webview
            // directory. A failure is printed and skipped, so sign-out still finishes.
            File webViewDir = getDir("webview", Context.MODE_PRIVATE);
            FileUtils.delete(new File(webViewDir.getAbsolutePath() + "/Default/Service Worker/ScriptCache"));
            FileUtils.delete(new File(webViewDir.getAbsolutePath() + "/Default/Service Worker/CacheStorage"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.destroy();
        Toast.makeText(context, "signout success", Toast.LENGTH_SHORT).show();
        // The flag is cleared before resetPages, so the pages reset in the signed-out state.
        SessionStore.setSignedIn(false);
        resetPages();
    }

    @Override
    public void onBackPressed() {
        // The current page handles back first. If it returns true the press is consumed and the
        // activity stays open.
        if(((BaseTabFragment) pager.getAdapter().getItem(pager.getCurrentItem())).handleBackPress()) return;
        super.onBackPressed();
    }
}
