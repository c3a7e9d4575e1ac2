/*
 * Tells whether the pro edition's package is installed, runs actions only when it is, and saves
 * the night-mode choice. Instances are light wrappers around a context: get makes a new one on
 * each call, and isPro asks the package manager every time.
 */
package core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valretro.common.activity.NightModeType;
import com.valretro.common.util.KeyValueUtil;

public final class ProManager {

    private static final String PRO_PACKAGE = "com.valretro.tube.pro";

    private final Context context;

    private ProManager(Context context) {
        this.context = context;
    }

    public static ProManager get(Context context) {
        return new ProManager(context);
    }

    /** True only when the pro edition is installed. */
    public boolean isPro() {
        try {
            context.getPackageManager().getPackageInfo(PRO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void post(Runnable action) {
        // Runs the action at once on the caller's thread when pro; otherwise the action is
        // dropped.
        if (isPro()) action.run();
    }

    /** Kept for the next start, see BaseApplication.init. */
    public void saveNightMode(NightModeType type) {
        KeyValueUtil.put("NightMode", type.name());
    }
}
