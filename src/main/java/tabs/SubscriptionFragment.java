/*
 * The subscriptions tab, a BaseTabFragment whose url gives the mobile YouTube subscriptions feed.
 */
package tabs;

import web.BaseTabFragment;

public final class SubscriptionFragment extends BaseTabFragment {

    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }

    @Override
    protected String url() {
        return "https://m.youtube.com/feed/subscriptions";
    }
}
