package com.velvovik.internal;

import com.velvovik.internal.mediation.UnitInfo;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * The configuration of one manager id, as the server sends it and the cache keeps it.
 * Intervals of -1 are not set.
 */
public final class RemoteConfig {

    /**
     * A cached configuration is used without a request for a day after it was saved.
     */
    private static final long CACHE_LIFETIME = 24 * 60 * 60 * 1000L;

    public String country;
    public String countryIso3;
    public int timeout;
    public String ip;
    public String endpoint;
    public Collection<String> includeSet;
    public Collection<String> excludeSet;
    public Collection<String> extraSet;
    public int bannerInterval = -1;
    public int interstitialInterval = -1;
    public int trialInterval = -1;
    public int prepareMode;
    public int loadPercent = -1;
    public String privacyPolicy;
    public int ageFlags;
    public int consentFlowMode;
    public boolean applied;
    public UnitInfo[] networks = new UnitInfo[0];
    public float[] bannerPrices = new float[0];
    public float[] interstitialPrices = new float[0];
    public float[] rewardedPrices = new float[0];
    public boolean hasMediation;
    public int endlessMode;
    public String admobAppId;
    public String appLovinAppId;
    /**
     * App-open ad unit.
     */
    public String adUnitId;
    public String waterfallName;
    /**
     * When InitRequest saved it, in ms.
     */
    public long savedTime;

    public boolean isCacheValid() {
        return System.currentTimeMillis() - savedTime < CACHE_LIFETIME;
    }

    public void copyFrom(RemoteConfig other) {
        for (Field field : RemoteConfig.class.getFields()) {
            try {
                field.set(this, field.get(other));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Fills the fields this one left null from the other.
     */
    public void merge(RemoteConfig other) {
        for (Field field : RemoteConfig.class.getFields()) {
            try {
                if (field.get(this) == null) field.set(this, field.get(other));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
