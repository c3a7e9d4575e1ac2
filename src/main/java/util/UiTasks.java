/*
 * Hands a task to the activity's UI thread; runOnUiThread runs it at once when the caller is
 * already on that thread.
 */
package util;

import android.app.Activity;

public final class UiTasks {

    public static void run(Activity activity, Runnable task) {
        activity.runOnUiThread(task);
    }
}
