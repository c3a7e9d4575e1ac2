/*
 * Launches the app once and prints a one-line summary of its main screen. The line holds each
 * tab's label with a star on the selected one, the home tab's address, and whether the pro button
 * shows. It also holds the permission requested and the stored config. The assertion fixes the
 * start of that line, so changing the tabs, their order, the home page or the permission request
 * makes it fail.
 */
package com.renbevo.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valretro.common.util.KeyValueUtil;
import com.valretro.juicer.view.JViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.ViewIds;

import support.Screens;

/** The start: `mvn -q test -Dtest=StartTest` launches the app and prints its main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheMainScreen() throws Exception {
        MainActivity main = Screens.launchMain();
        // Waits until the config fetched at startup is stored, so the printed line includes it.
        Screens.waitFor(() -> KeyValueUtil.getString("Config", null) != null);
        StringBuilder screen = new StringBuilder("Main screen, tabs:");
        ViewGroup tabBar = main.find(ViewIds.tab_bar, ViewGroup.class);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ViewGroup button = (ViewGroup) tabBar.getChildAt(i);
            screen.append(' ').append(((TextView) button.getChildAt(1)).getText()).append(button.getChildAt(0).isSelected() ? "*" : "");
        }
        WebView home = (WebView) main.find(ViewIds.view_pager, JViewPager.class).getAdapter().getItem(0).getView();
        screen.append("; page: ").append(home.getUrl())
                .append("; Pro button shown: ").append(main.find(ViewIds.pro_button).isShown())
                .append("; asked for: ").append(shadowOf(main).getLastRequestedPermission().requestedPermissions[0])
                .append("; config: ").append(KeyValueUtil.getString("Config", null));
        System.out.println(screen);
        // Only the opening brace of the config is checked, since its contents come from the
        // fetched reply.
        assertTrue(screen.toString().startsWith("Main screen, tabs: Home* Shorts Subscriptions Library; page: https://m.youtube.com/;"
                + " Pro button shown: true; asked for: android.permission.POST_NOTIFICATIONS; config: {"));
    }
}
