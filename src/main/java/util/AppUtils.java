/*
 * Small device and intent helpers. Every intent goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

public final class AppUtils {

    public static String getCpuInfo() {
        // SUPPORTED_ABIS lists the device's ABIs in order of preference, so this is the preferred
        // one, e.g. arm64-v8a.
        return Build.SUPPORTED_ABIS[0];
    }

    public static String cpuAbi() {
        return getCpuInfo();
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        // A mailto Uri with ACTION_SENDTO limits the choice to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void share(Context context, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the system ask each time instead of using a default app.
        start(context, Intent.createChooser(send, title));
    }

    public static void openStore(Context context, String pkg) {
        // With no app that handles market: Uris, startActivity throws ActivityNotFoundException.
        openUrl(context, "market://details?id=" + pkg);
    }

    public static void openPlayStore(Context context, String id) {
        openStore(context, id);
    }

    public static void setFullscreen(Activity activity, boolean fullscreen) {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The second argument is the mask, so only FLAG_FULLSCREEN is set or cleared and other
        // window flags stay as they are.
        activity.getWindow().setFlags(fullscreen ? flag : 0, flag);
    }

    public static int sdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static void start(Context context, Intent intent) {
        // A non-activity context has no task to start into, so the flag is needed for
        // startActivity to succeed.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
