/*
 * The library tab, a BaseTabFragment whose url gives the mobile YouTube library feed.
 */
package tabs;

import web.BaseTabFragment;

public final class LibraryFragment extends BaseTabFragment {

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    @Override
    protected String url() {
        return "https://m.youtube.com/feed/library";
    }
}
