/*
 * The home tab, a BaseTabFragment whose url gives the mobile YouTube start page.
 */
package tabs;

import web.BaseTabFragment;

public final class HomeFragment extends BaseTabFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected String url() {
        return "https://m.youtube.com/";
    }
}
