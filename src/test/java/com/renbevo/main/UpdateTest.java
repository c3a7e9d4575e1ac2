/*
 * Robolectric tests of the startup update check, with the loopback reply set through system
 * properties. A newer version shows an update dialog whose accept button opens the store or the
 * given URL. An equal or missing version shows nothing, and a failed check falls back to the last
 * saved reply. Ad unit ids from saved config reach AdsManager when the app is created.
 */
package com.renbevo.main;

import static org.junit.Assert.*;
import static support.Screens.dialog;

import android.app.AlertDialog;
import android.content.Intent;

import ads.AdsManager;

import com.renbevo.component.TubeApplicationImpl;
import com.valretro.common.util.KeyValueUtil;

import core.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @After
    public void noUpdate() {
        System.clearProperty("loopback.latestVersion");
        System.clearProperty("loopback.down");
    }

    private static void offer(String url) {
        // 11 is above the installed version code 10 that the device mails report, so an update is
        // offered.
        System.setProperty("loopback.latestVersion", "11");
        System.setProperty("loopback.remark", "version 11 plays faster");
        System.setProperty("loopback.updateUrl", url);
    }

    @Test
    public void updateOfferedOpensTheStoreWhenTaken() throws Exception {
        offer("https://play.google.com/store/apps/details?id=com.valretro.tube");
        MainActivity main = Screens.launchMain();
        Screens.waitFor(() -> dialog() != null);
        assertEquals("version 11 plays faster", org.robolectric.Shadows.shadowOf(dialog()).getMessage());
        Screens.click(AlertDialog.BUTTON_POSITIVE);
        // A store details URL is opened as a market URI, not as a web page.
        assertEquals("market://details?id=com.valretro.tube", Screens.next(null).getDataString());
    }

    @Test
    public void noUpdateShowsNothing() throws Exception {
        // Equal to the installed code, so no dialog appears. The wait ends once the version
        // setting is saved, meaning the check has finished.
        System.setProperty("loopback.latestVersion", "10");
        MainActivity main = Screens.launchMain();
        Screens.waitFor(() -> AppSettings.get(main, "version") != null);
        assertNull(dialog());
    }

    @Test
    public void replyWithoutVersionShowsNothing() throws Exception {
        Screens.launchMain();
        // With no version property, the reply has no version. Waiting for the saved config makes
        // sure the check ran before asserting.
        Screens.waitFor(() -> KeyValueUtil.getString("Config", null) != null);
        assertNull(dialog());
    }

    @Test
    public void failedCheckUsesTheLastReply() throws Exception {
        offer("https://www.examplestudio.example/tube.apk");
        Screens.launchMain();
        Screens.waitFor(() -> dialog() != null);
        // The first launch saves the reply. The server is then made to fail, and the reset drops
        // the old dialog so the wait sees a new one.
        Screens.click(AlertDialog.BUTTON_NEGATIVE);
        org.robolectric.shadows.ShadowAlertDialog.reset();
        System.setProperty("loopback.down", "true");
        Screens.launchMain();
        Screens.waitFor(() -> dialog() != null);
        Screens.click(AlertDialog.BUTTON_POSITIVE);
        Intent open = Screens.next(null);
        // A URL outside the store is opened as a plain view intent.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.examplestudio.example/tube.apk", open.getDataString());
    }

    @Test
    public void adConfigIsApplied() {
        TubeApplicationImpl app = (TubeApplicationImpl) RuntimeEnvironment.getApplication();
        // Cleared so the first onCreate, with no saved config, can be seen leaving them unset.
        AdsManager.interstitial = AdsManager.banner = null;
        app.onCreate();
        assertNull(AdsManager.interstitial);
        // Saving config with ad unit ids and rerunning onCreate copies them into AdsManager and
        // marks ads loaded.
        AppSettings.save("{\"ad\": {\"admob\": {\"interstitial\": \"unit-i\", \"banner\": \"unit-b\"}}}");
        app.onCreate();
        assertEquals("unit-i", AdsManager.interstitial);
        assertEquals("unit-b", AdsManager.banner);
        assertEquals(true, AdsManager.loaded);
    }
}
