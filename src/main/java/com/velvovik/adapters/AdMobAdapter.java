package com.velvovik.adapters;

import ads.BaseAd;
import ads.AdSize;

import com.velvovik.adapters.admob.NativeAdAdapter;
import com.velvovik.adapters.admob.NativeAdListener;
import com.velvovik.adapters.admob.RewardedAdAdapter;
import com.velvovik.adapters.admob.AdMobAppOpenAdapter;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.AppOpenAdapter;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.ViewAd;

/**
 * Google AdMob network, created by name from MediationHolder.createAdapter. A unit's ad unit ID is
 * the "id" of its settings.
 */
public final class AdMobAdapter extends MediationNetworkAdapter {

    public AdMobAdapter() {
        super("AdMob");
    }

    @Override
    public void initMain() {
        // The SDK needs no initialization call before the first request.
        onInitialized(null, 10);
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Override
    public String getRequiredVersion() {
        return null;
    }

    @Override
    public String getVersionAndVerify() {
        return getAdapterVersion();
    }

    @Override
    public String getVerifyError() {
        return null;
    }

    @Override
    public AdPlacement initRewarded(NetworkInfo info) {
        return new RewardedAdAdapter(((UnitInfo) info).getSettings().getString("id"));
    }

    /**
     * Banner and MREC slots show a native ad bound into a view.
     */
    @Override
    public ViewAd initBanner(NetworkInfo info, AdSize size) {
        NativeAdAdapter adapter = new NativeAdAdapter(((UnitInfo) info).getSettings().getString("id"));
        adapter.nativeListener = new NativeAdListener(adapter);
        return adapter;
    }

    @Override
    public AppOpenAdapter initAppOpenAd(String unitId, BaseAd manager) {
        return new AdMobAppOpenAdapter(unitId);
    }
}
