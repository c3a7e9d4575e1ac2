/*
 * The application class. It sets up KeyValueUtil at start and fixes the ads flag from the pro
 * check; init restores the night mode that ProManager saved.
 */
package core;

import android.app.Application;
import android.content.Context;

import com.valretro.common.activity.NightModeType;
import com.valretro.common.util.KeyValueUtil;

public class BaseApplication extends Application {

    protected boolean adsEnabled;

    public static BaseApplication get(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any code reads preferences.
        KeyValueUtil.init(this);
        // Computed once per process, so installing pro later only takes effect after a restart.
        adsEnabled = !isPremium();
    }

    /** Applies the night mode saved by ProManager. */
    public void init() {
        String nightMode = KeyValueUtil.getString("NightMode", null);
        // valueOf throws IllegalArgumentException when the stored name matches no NightModeType
        // constant.
        if (nightMode != null) AppSettings.setNightMode(NightModeType.valueOf(nightMode));
    }

    public String getChannel() {
        return "official";
    }

    public boolean isPremium() {
        return ProManager.get(this).isPro();
    }
}
