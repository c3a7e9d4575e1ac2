package ads;

import android.content.Context;

import callback.AdsCallback;

/**
 * Stand-in for the ad service: it records the callback and ad units it is given and shows no ads.
 */
public final class AdsManager {

    public static AdsCallback callback;
    public static String interstitial;
    public static String banner;
    public static boolean loaded;

    public static void setCallback(AdsCallback adsCallback) {
        callback = adsCallback;
    }

    public static void setInterstitial(String unitId) {
        interstitial = unitId;
    }

    public static void setBanner(String unitId) {
        banner = unitId;
    }

    public static void load(Context context) {
        loaded = interstitial != null || banner != null;
    }
}
