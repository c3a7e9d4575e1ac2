/*
 * A settings page with these controls: a dark-mode switch, a night-mode choice, cache clearing,
 * and a store link for the paid package. It also has an offer-code prompt and a field that opens a
 * typed video link. Dark mode and night mode are gated on ProManager's pro state.
 * refreshNightModeState copies the current AppSettings values into the views and hides the pro
 * entry for pro users. Picking a night mode stores it, refreshes the views, hands it to ProManager
 * and recreates the activity so it takes effect.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.valretro.common.activity.NightModeType;
import com.valretro.common.proxy.PageLauncher;
import com.valretro.common.util.KeyValueUtil;
import com.renbevo.activity.YtVideoActivity;

import core.AppSettings;
import core.BasePage;
import core.ProManager;

import org.apache.commons.lang3.StringUtils;

import res.Ids;
import res.Layouts;

import util.AppUtils;
import util.Dialogs;

public final class SettingsActivity extends BasePage {

    private SwitchCompat darkModeSwitch;
    private TextView nightModeLabel;

    public static void start(Context context) {
        context.startActivity(PageLauncher.intentFor(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        {
            setContentView(Layouts.activity_settings);
            nightModeLabel = findView(Ids.night_mode, TextView.class);
            darkModeSwitch = findView(Ids.dark_mode_switch, SwitchCompat.class);
            // The listener is attached before refreshNightModeState sets the checked state, so
            // that initial setChecked also passes through this listener whenever it changes the
            // state.
            darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // Non-pro users cannot turn it on. Reverting the switch fires this
                        // listener again with false, which stores dark mode as off.
                        if (!ProManager.get(activity()).isPro()) {
                            Toast.makeText(activity(), "only pro version available", Toast.LENGTH_SHORT).show();
                            darkModeSwitch.setChecked(false);
                            return;
                        }

                        // Enabling is handed to ProManager.post, so the setting is written
                        // whenever that task runs; disabling is written at once.
                        ProManager.get(activity()).post(() -> setDarkMode(b));
                    } else {
                        setDarkMode(b);
                    }
                }

                private void setDarkMode(boolean b) {
                    AppSettings.setDarkMode(b);
                }
            });
        }
        // Runs only after both views are found and the listener is set, since it writes to both.
        refreshNightModeState();
    }

    private void refreshNightModeState() {
        // The pro entry is shown only while pro is not active.
        findViewById(Ids.pro_entry)
                .setVisibility(ProManager.get(activity()).isPro() ? View.GONE : View.VISIBLE);

        nightModeLabel.setText(AppSettings.getNightMode().name());
        darkModeSwitch.setChecked(AppSettings.isDarkMode(activity()));
    }

    public void clearCahce(View view) {
        // A throwaway WebView exists only to call clearCache(true), which also clears disk files.
        // The cache is shared by the app's WebViews, so all of them are affected. The view is then
        // destroyed.
        WebView webView = new WebView(context());
        webView.clearCache(true);
        webView.destroy();
        Toast.makeText(context(), "clear success", Toast.LENGTH_SHORT).show();
    }

    public void about(View view) {
        AboutActivity.start(activity());
    }

    public void pro(View view) {
        AppUtils.openStore(context(), "com.valretro.tube.pro");
    }

    public void offerCode(View view) {
        Dialogs.input(
                activity(),
                "input offer code",
                null,
                new Dialogs.InputCallback() {

                    @Override
                    public void onInputResult(boolean confirm, String input) {
                        if (confirm) {
                            // Input is trimmed and lower-cased before comparison, so case and
                            // surrounding spaces are ignored. A match is stored under the
                            // "OfferCode" key, and a cancelled dialog does nothing.
                            if (input.trim().toLowerCase().equals("tincat")) {
                                KeyValueUtil.put("OfferCode", "tincat");
                                Dialogs.message(activity(), "unlocked, now you can download videos.");
                            } else {
                                Toast.makeText(activity(), "error offer code", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
        );
    }

    public void openYoutube(View view) {
        EditText ed = findView(Ids.youtube_url, EditText.class);
        String url = ed.getText().toString();
        // An empty field does nothing; otherwise the text is passed to YtVideoActivity as typed.
        if (StringUtils.isNotEmpty(url)) {
            YtVideoActivity.launch(context(), url);
        }
    }

    public void nightMode(View view) {
        if (!ProManager.get(activity()).isPro()) {
            Toast.makeText(activity(), "only pro version available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Labels are the enum constant names, so onNightModeSelected can map a chosen label back
        // with valueOf.
        String[] items = new String[]{
                NightModeType.Auto.name(),
                NightModeType.Enable.name(),
                NightModeType.Disable.name()
        };
        Dialogs.list(
                activity(),
                null,
                items,
                (index) -> onNightModeSelected(items, index)
        );
    }

    private void onNightModeSelected(String[] items, Integer which) {
        // Index 1 gives "Enable" and so NightModeType.Enable. The new mode is stored and the views
        // refreshed before ProManager is told, and recreate comes last so the new theme applies.
        NightModeType type = NightModeType.valueOf(items[which]);
        AppSettings.setNightMode(type);
        refreshNightModeState();
        ProManager.get(activity()).saveNightMode(AppSettings.getNightMode());
        activity().recreate();
    }
}
