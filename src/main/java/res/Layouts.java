/*
 * Re-exports the R.layout ids of the activity layouts and the main layout under the same names.
 * Each constant equals its R.layout value, so either form can be passed wherever a layout id is
 * expected.
 */
package res;

import com.valretro.tube.R;

public final class Layouts {
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_download = R.layout.activity_download;
    public static final int activity_settings = R.layout.activity_settings;
    public static final int activity_sign_in = R.layout.activity_sign_in;
    public static final int activity_web = R.layout.activity_web;
    public static final int activity_youtube_search = R.layout.activity_youtube_search;
    public static final int activity_yt_shorts = R.layout.activity_yt_shorts;
    public static final int activity_yt_video = R.layout.activity_yt_video;
    public static final int activity_main = R.layout.activity_main;
}
