package analytics;

import tracking.AnalyticsConfig;

/**
 * Stand-in for the analytics service: it keeps its config and sends nothing.
 */
public final class Analytics {

    public static AnalyticsConfig config;

    public static void init(AnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }
}
