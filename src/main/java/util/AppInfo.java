/*
 * Gives the app's version code and name, each read through VersionInfo with the given context.
 */
package util;

import android.content.Context;

public final class AppInfo {

    public static int versionCode(Context context) {
        return VersionInfo.getVersionCode(context);
    }

    public static String versionName(Context context) {
        return VersionInfo.getVersionName(context);
    }
}
