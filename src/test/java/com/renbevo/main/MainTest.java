/*
 * Robolectric tests of the main screen. They cover its tab bar and pager of web tabs, the home and
 * back buttons, and link routing from tabs into the video and shorts player pages. They also cover
 * fullscreen and picture-in-picture on those pages, the more menu, search, and signing in and out.
 * Helpers read a tab's web view from the pager adapter, check whether a tab button is highlighted,
 * open the more menu, and simulate a finished page load.
 */
package com.renbevo.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.follow;
import static support.Screens.next;
import static support.Screens.override;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import app.ui.DownloadActivity;
import app.ui.SettingsActivity;
import app.ui.SignInActivity;
import app.ui.WebViewActivity;
import app.ui.YoutubeSearchActivity;

import com.renbevo.activity.YtShortsActivity;
import com.renbevo.activity.YtVideoActivity;
import com.valretro.juicer.view.JViewPager;

import core.SessionStore;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import res.Ids;
import res.ViewIds;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private MainActivity main;
    private LinearLayout tabBar;

    @Before
    public void launch() throws Exception {
        main = Screens.launchMain();
        tabBar = main.find(ViewIds.tab_bar, LinearLayout.class);
    }

    /**
     * The argument is the pager position, so tab(0) is the home tab's web view.
     */
    private WebView tab(int page) {
        return (WebView) main.find(ViewIds.view_pager, JViewPager.class).getAdapter().getItem(page).getView();
    }

    /**
     * A tab button's first child carries its selected state and its second child holds the label.
     */
    private boolean lit(int button) {
        return ((ViewGroup) tabBar.getChildAt(button)).getChildAt(0).isSelected();
    }

    private Menu more() {
        main.more(tabBar);
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    /** Finishes loading the page's web view and lets the page's delayed work run. */
    private static void loaded(android.app.Activity page, int webView) {
        WebView view = page.findViewById(webView);
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void tabsOpenShortsAndAskForSignInUntilSignedIn() {
        // The Shorts button opens the shorts page instead of switching tabs. The third tab opens
        // sign-in until SessionStore reports the user signed in.
        tabBar.getChildAt(1).performClick();
        assertEquals("https://m.youtube.com/shorts", next(YtShortsActivity.class).getStringExtra("url"));
        main.tab(tabBar.getChildAt(2));
        next(SignInActivity.class);
        SessionStore.setSignedIn(true);
        main.tab(tabBar.getChildAt(2));
        // Switching tabs moves the highlight from the old button to the new one.
        assertTrue(lit(2) && !lit(0));
        main.tab(tabBar.getChildAt(3));
        assertTrue(lit(3) && !lit(2));
    }

    @Test
    public void homeReloadsTheCurrentTabAndBackGoesBackInIt() {
        tab(0).loadUrl("https://m.youtube.com/feed/trending");
        tab(1).loadUrl("https://m.youtube.com/feed/history");
        // Home reloads only the current tab, here tab 0, to the site root; tab 1 keeps its page.
        main.home(null);
        assertEquals("https://m.youtube.com/", tab(0).getUrl());
        assertEquals("https://m.youtube.com/feed/history", tab(1).getUrl());

        // Back steps through the current tab's history while it has any, and finishes the activity
        // once it has none.
        shadowOf(tab(0)).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(tab(0)).getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadowOf(tab(0)).setCanGoBack(false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksOpenThePlayerPagesWhichNavigateInPlace() throws Exception {
        // A feed link loads inside the tab. Shorts and watch links are intercepted and open player
        // pages at the same URL.
        assertFalse(override(tab(0), "https://m.youtube.com/feed/trending"));
        assertTrue(override(tab(0), "https://m.youtube.com/shorts/s1"));
        assertEquals("https://m.youtube.com/shorts/s1", follow().<WebView>findViewById(ViewIds.web_view).getUrl());
        assertTrue(override(tab(0), "https://m.youtube.com/watch?v=v1"));
        WebView player = follow().findViewById(ViewIds.web_view);
        assertEquals("https://m.youtube.com/watch?v=v1", player.getUrl());
        // Inside the player, another watch link is not intercepted, so it loads in place.
        assertFalse(override(player, "https://m.youtube.com/watch?v=v2"));
    }

    @Test
    public void playerPagesShowFullscreenVideoAndEnterPictureInPicture() throws Exception {
        YtVideoActivity.launch(main, "https://m.youtube.com/watch?v=v1");
        YtVideoActivity video = follow();
        loaded(video, ViewIds.web_view);
        assertEquals(View.GONE, video.find(ViewIds.video_loading).getVisibility());
        ViewGroup container = video.find(ViewIds.fullscreen_container, ViewGroup.class);
        View fullscreen = new View(video);
        WebView player = video.findViewById(ViewIds.web_view);
        // The chrome client puts the fullscreen view into the container and removes it again when
        // fullscreen ends.
        shadowOf(player).getWebChromeClient().onShowCustomView(fullscreen, null);
        assertEquals(fullscreen, container.getChildAt(0));
        shadowOf(player).getWebChromeClient().onHideCustomView();
        assertEquals(0, container.getChildCount());

        // Leaving by user action enters picture-in-picture, and the mode change hides the
        // on-screen controls.
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(video);
        assertTrue(video.isInPictureInPictureMode());
        video.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.GONE, video.find(ViewIds.video_controls).getVisibility());
        video.close(null);
        assertTrue(video.isFinishing());

        YtShortsActivity.launch(main, "https://m.youtube.com/shorts/s1");
        YtShortsActivity shorts = follow();
        loaded(shorts, ViewIds.web_view);
        assertEquals(View.GONE, shorts.find(ViewIds.shorts_loading).getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(shorts);
        assertTrue(shorts.isInPictureInPictureMode());
    }

    @Test
    public void moreMenuAndSearchOpenTheirPages() throws Exception {
        more().performIdentifierAction(0, 0);
        next(DownloadActivity.class);
        more().performIdentifierAction(3, 0);
        next(SettingsActivity.class);
        more().performIdentifierAction(1, 0);
        WebViewActivity web = follow();
        assertEquals("https://m.youtube.com/select_site", web.<WebView>findViewById(Ids.web_view).getUrl());
        loaded(web, Ids.web_view);
        assertEquals(View.GONE, web.findViewById(Ids.loading).getVisibility());

        main.search(null);
        YoutubeSearchActivity search = follow();
        assertEquals("https://m.youtube.com/results", search.<WebView>findViewById(Ids.web_view).getUrl());
        loaded(search, Ids.web_view);
        assertEquals(View.GONE, search.findViewById(Ids.loading).getVisibility());
    }

    @Test
    public void signInMarksTheUserSignedInAndRestartsTheMainScreen() throws Exception {
        // The third menu item's title follows the sign-in state.
        assertEquals("Signin Youtube", more().getItem(2).getTitle());
        more().performIdentifierAction(2, 0);
        SignInActivity signIn = follow();
        WebView page = signIn.findViewById(Ids.web_view);
        assertTrue(page.getUrl().startsWith("https://accounts.google.com/"));
        // Links within the account site load in place and do not mark the user signed in.
        assertFalse(override(page, "https://accounts.google.com/next"));
        assertFalse(SessionStore.isSignedIn());

        // Tab 1 is moved elsewhere first, so the later check shows it was switched to
        // subscriptions.
        tab(1).loadUrl("https://m.youtube.com/feed/history");
        // Reaching the site root ends sign-in: that load is intercepted, and the session is marked
        // signed in once the looper runs. A new intent to the main screen then makes tab 1 show
        // subscriptions.
        assertTrue(override(page, "https://m.youtube.com/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SessionStore.isSignedIn());
        assertEquals("signin success", ShadowToast.getTextOfLatestToast());
        main.onNewIntent(next(MainActivity.class));
        assertEquals("https://m.youtube.com/feed/subscriptions", tab(1).getUrl());
        assertEquals("Signout Youtube", more().getItem(2).getTitle());
    }

    @Test
    public void signOutClearsTheSessionOnceConfirmed() {
        SessionStore.setSignedIn(true);
        CookieManager.getInstance().setCookie("https://m.youtube.com", "SID=1");
        // A web view service worker cache folder that confirmed sign-out is expected to delete.
        File cache = new File(main.getDir("webview", Context.MODE_PRIVATE), "Default/Service Worker/CacheStorage");
        assertTrue(cache.mkdirs());
        more().performIdentifierAction(2, 0);
        // Declining the confirmation leaves the session untouched.
        Screens.click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(SessionStore.isSignedIn());

        tab(0).loadUrl("https://m.youtube.com/feed/trending");
        more().performIdentifierAction(2, 0);
        // Confirming clears the flag, the cookies and the cache, and reloads the current tab to
        // the site root.
        Screens.click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(SessionStore.isSignedIn());
        assertEquals("signout success", ShadowToast.getTextOfLatestToast());
        assertEquals(null, CookieManager.getInstance().getCookie("https://m.youtube.com"));
        assertFalse(cache.exists());
        assertEquals("https://m.youtube.com/", tab(0).getUrl());
    }
}
