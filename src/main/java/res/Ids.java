/*
 * Re-exports selected view ids from R under the same names, so each constant equals its R.id
 * value.
 */
package res;

import com.valretro.tube.R;

public final class Ids {
    public static final int title = R.id.title;
    public static final int version = R.id.version;
    public static final int cpu = R.id.cpu;
    public static final int device = R.id.device;
    public static final int copyright = R.id.copyright;
    public static final int task_list = R.id.task_list;
    public static final int night_mode = R.id.night_mode;
    public static final int dark_mode_switch = R.id.dark_mode_switch;
    public static final int pro_entry = R.id.pro_entry;
    public static final int youtube_url = R.id.youtube_url;
    /**
     * ViewIds exports this same id under the same name.
     */
    public static final int web_view = R.id.web_view;
    public static final int loading = R.id.loading;
}
