/*
 * Holds app preferences. Dark mode, the sign-in flag and a saved config JSON go through
 * KeyValueUtil, while night mode lives only in AppCompatDelegate's process-wide default.
 */
package core;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valretro.common.activity.NightModeType;
import com.valretro.common.util.KeyValueUtil;

import java.util.Locale;

public final class AppSettings {

    public static void setDarkMode(boolean on) {
        // Stored as "true" or "false"; an unset key parses as false.
        KeyValueUtil.put("DarkMode", String.valueOf(on));
    }

    public static boolean isDarkMode(Context context) {
        return Boolean.parseBoolean(KeyValueUtil.getString("DarkMode", null));
    }

    /**
     * Matches the delegate's current default against the enum. Any other value, such as the
     * initial unspecified mode or auto-battery, reports Auto.
     */
    public static NightModeType getNightMode() {
        for (NightModeType type : NightModeType.values()) {
            if (type.mode == AppCompatDelegate.getDefaultNightMode()) return type;
        }
        return NightModeType.Auto;
    }

    public static void setNightMode(NightModeType type) {
        // Changes only the in-memory default. ProManager.saveNightMode is what keeps the choice
        // across restarts.
        AppCompatDelegate.setDefaultNightMode(type.mode);
    }

    public static void setSignedIn(boolean signedIn) {
        KeyValueUtil.put("SignedIn", String.valueOf(signedIn));
    }

    public static void save(String configJson) {
        // Replaces the whole stored config.
        KeyValueUtil.put("Config", configJson);
    }

    /** @return that key's object of the saved config, null when absent */
    public static JSONObject get(Context context, String key) {
        // Parses the full saved JSON on every call; a key missing from it also gives null.
        String config = KeyValueUtil.getString("Config", null);
        return config == null ? null : JSON.parseObject(config).getJSONObject(key);
    }

    public static String getRegion(Context context) {
        // Comes from the device locale, not from the saved config.
        return Locale.getDefault().getCountry();
    }

    public static String getSupportEmail(Context context) {
        return AppInfo.getFeedbackEmail(context);
    }
}
