/*
 * Robolectric tests of the settings and about pages. They cover the pro-only dark web page and
 * night mode options before and after the pro edition is installed. They also cover offer code
 * entry, cache clearing, and the links and intents the pages start.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.click;
import static support.Screens.dialog;
import static support.Screens.follow;
import static support.Screens.next;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.renbevo.engine.YtWebView;
import com.valretro.common.util.KeyValueUtil;

import core.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import res.Ids;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Opens settings through the main screen's pro action and returns the started settings page.
     */
    private static SettingsActivity openSettings() throws Exception {
        Screens.launchMain().pro(null);
        return follow();
    }

    /**
     * Opens the about page and returns its title, which differs between the free and pro editions.
     */
    private static String title(SettingsActivity settings) throws Exception {
        settings.about(null);
        return follow().<TextView>findViewById(Ids.title).getText().toString();
    }

    @Test
    public void darkAndNightModeNeedTheProEdition() throws Exception {
        SettingsActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(Ids.pro_entry).getVisibility());
        // In the free edition, clicking the switch is refused with a toast and leaves it
        // unchecked.
        settings.findViewById(Ids.dark_mode_switch).performClick();
        assertEquals("only pro version available", ShadowToast.getTextOfLatestToast());
        assertEquals(false, settings.<CompoundButton>findViewById(Ids.dark_mode_switch).isChecked());
        // Cleared so the next assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        settings.nightMode(null);
        assertEquals("only pro version available", ShadowToast.getTextOfLatestToast());
        assertEquals("Tincat Tube", title(settings));

        // After pro is installed, the page is restarted from its intent to pick up the new
        // edition. Its pro entry is then hidden and the title changes.
        Screens.installPro();
        settings = Screens.start(settings.getIntent());
        assertEquals(View.GONE, settings.findViewById(Ids.pro_entry).getVisibility());
        assertEquals("Tincat Tube Pro", title(settings));
        settings.findViewById(Ids.dark_mode_switch).performClick();
        // The switch is still checked on a fresh settings page, so the choice is stored. A newly
        // loaded web view gets forced dark.
        assertTrue(Screens.start(settings.getIntent()).<CompoundButton>findViewById(Ids.dark_mode_switch).isChecked());
        YtWebView page = new YtWebView(settings, null);
        page.loadDefault();
        assertEquals(WebSettings.FORCE_DARK_ON, page.getSettings().getForceDark());

        settings.nightMode(null);
        // Choosing item 1 of the night mode list turns night mode on and relabels the row. Once
        // the looper idles, the page has been destroyed.
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Enable", settings.<TextView>findViewById(Ids.night_mode).getText());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isDestroyed());
        // Resetting the mode and rerunning app init shows the choice is stored and applied again
        // at startup. The final reset keeps later tests from inheriting night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        BaseApplication.get(settings).init();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /**
     * Opens the offer code dialog, types the code into its edit field and presses the given
     * button.
     */
    private static void enter(SettingsActivity settings, String code, int button) {
        settings.offerCode(null);
        ((EditText) shadowOf(dialog()).getView()).setText(code);
        click(button);
    }

    @Test
    public void offerCodeUnlocksDownloads() throws Exception {
        SettingsActivity settings = openSettings();
        // A wrong code shows an error. The valid code, given with spaces and mixed case, is
        // trimmed and lowercased before saving, but only when confirmed; the negative button
        // stores nothing.
        enter(settings, "tomcat", AlertDialog.BUTTON_POSITIVE);
        assertEquals("error offer code", ShadowToast.getTextOfLatestToast());
        enter(settings, " TinCat ", AlertDialog.BUTTON_NEGATIVE);
        assertNull(KeyValueUtil.getString("OfferCode", null));
        enter(settings, " TinCat ", AlertDialog.BUTTON_POSITIVE);
        assertEquals("tincat", KeyValueUtil.getString("OfferCode", null));
        assertEquals("unlocked, now you can download videos.", shadowOf(dialog()).getMessage());
    }

    @Test
    public void settingsAndAboutOpenTheirLinks() throws Exception {
        SettingsActivity settings = openSettings();
        settings.clearCahce(null);
        assertEquals("clear success", ShadowToast.getTextOfLatestToast());
        settings.pro(null);
        assertEquals("market://details?id=com.valretro.tube.pro", next(null).getDataString());
        // The first call runs with the URL field empty. After the field is filled, the followed
        // page shows the typed URL.
        settings.openYoutube(null);
        settings.<EditText>findViewById(Ids.youtube_url).setText("https://m.youtube.com/watch?v=v1");
        settings.openYoutube(null);
        assertEquals("https://m.youtube.com/watch?v=v1", follow().<WebView>findViewById(Ids.web_view).getUrl());

        settings.about(null);
        AboutActivity about = follow();
        assertEquals("Version 1.0", about.<TextView>findViewById(Ids.version).getText());
        // The feedback mail ends with the device block, and its CPU line matches the about page's
        // CPU text.
        about.feedback(null);
        Intent mail = next(null);
        assertEquals("mailto:support@examplestudio.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Package: com.valretro.tube\nVersionCode: 10\nVersionName: 1.0\nCPU: "
                + about.<TextView>findViewById(Ids.cpu).getText()));
        about.privacy(null);
        assertEquals("https://www.examplestudio.example/app/tube/policy.html", next(null).getDataString());
        // Share wraps a send intent in a chooser; the inner intent carries the share text.
        about.share(null);
        assertEquals("Watch YouTube with Tincat Tube", next(null).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
