/*
 * Re-exports further view ids from R under the same names. web_view duplicates Ids.web_view, and
 * both equal R.id.web_view.
 */
package res;

import com.valretro.tube.R;

public final class ViewIds {
    public static final int web_view = R.id.web_view;
    public static final int shorts_loading = R.id.shorts_loading;
    public static final int video_controls = R.id.video_controls;
    public static final int fullscreen_container = R.id.fullscreen_container;
    public static final int video_loading = R.id.video_loading;
    public static final int pro_button = R.id.pro_button;
    public static final int tab_bar = R.id.tab_bar;
    public static final int view_pager = R.id.view_pager;
}
