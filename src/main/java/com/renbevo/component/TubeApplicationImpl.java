/*
 * On every start, sets up analytics and the ad callback. Then, only when ads are enabled and the
 * stored settings hold an "ad" object, it passes that object's admob interstitial and banner ids
 * to AdsManager and starts loading ads.
 */
package com.renbevo.component;

import com.alibaba.fastjson.JSONObject;

import core.AppSettings;
import core.BaseApplication;

import callback.AdsCallback;

import ads.AdsManager;

import tracking.AnalyticsConfig;

import analytics.Analytics;

public final class TubeApplicationImpl extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        Analytics.init(new AnalyticsConfig(null, null));

        AdsManager.setCallback(new AdsCallback());

        if (!adsEnabled) return;

        JSONObject ad = AppSettings.get(this, "ad");
        if (ad == null) return;

        JSONObject admob = ad.getJSONObject("admob");
        AdsManager.setInterstitial(admob.getString("interstitial"));
        AdsManager.setBanner(admob.getString("banner"));
        AdsManager.load(this);
    }
}
