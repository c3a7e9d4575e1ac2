/*
 * Reads and writes the signed-in flag that AppSettings stores under the SignedIn key; an unset
 * flag reads as false.
 */
package core;

import android.content.Context;

import com.valretro.common.util.KeyValueUtil;

public final class SessionStore {

    public static boolean isSignedIn() {
        return Boolean.parseBoolean(KeyValueUtil.getString("SignedIn", null));
    }

    public static void setSignedIn(boolean signedIn) {
        AppSettings.setSignedIn(signedIn);
    }

    public static SessionStore create(Context context) {
        return new SessionStore();
    }
}
