package tracking;

/**
 * Stand-in for the analytics service's config; the stand-in service reads none of it.
 */
public final class AnalyticsConfig {

    public AnalyticsConfig(String appKey, String channel) {
    }
}
