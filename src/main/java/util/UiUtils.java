/*
 * Schedules a task on the main thread's looper after the given delay in milliseconds, using a new
 * Handler on each call.
 */
package util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UiUtils {

    public static void postDelayed(Activity activity, long ms, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, ms);
    }
}
