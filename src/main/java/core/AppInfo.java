/*
 * Reads the feedback address and share message from string resources, through the given context.
 */
package core;

import android.content.Context;

import com.valretro.tube.R;

public final class AppInfo {

    public static String getFeedbackEmail(Context context) {
        return context.getString(R.string.feedback_email);
    }

    public static String getShareText(Context context) {
        return context.getString(R.string.share_text);
    }
}
