/*
 * Requests the runtime notification permission and reports the user's answer to a callback. On
 * platforms without that runtime permission it answers true at once.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.function.Consumer;

public final class Permissions {

    /** Asks for the notification permission (granted without asking below API 33). */
    public static void requestNotifications(Activity activity, Consumer<Boolean> callback) {
        // Below API 33 the callback runs before this method returns. From API 33 on, it runs
        // later, when the result registry delivers the answer. The activity must then be a
        // ComponentActivity, or the cast fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback.accept(true);
            return;
        }
        ((ComponentActivity) activity).getActivityResultRegistry()
                .register("notifications", new ActivityResultContracts.RequestPermission(), callback::accept)
                .launch(Manifest.permission.POST_NOTIFICATIONS);
    }
}
