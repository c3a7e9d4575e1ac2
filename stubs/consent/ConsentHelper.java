package consent;

import android.app.Activity;

/**
 * Stand-in for the consent form service: it shows no form and goes straight on.
 */
public final class ConsentHelper {

    public static void show(Activity activity, String channel, String region, Runnable onDone) {
        onDone.run();
    }
}
