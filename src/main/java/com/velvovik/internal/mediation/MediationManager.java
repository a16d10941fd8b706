package com.velvovik.internal.mediation;

import android.content.Context;

import ads.AdType;
import ads.PlacementKey;

import com.velvovik.mediation.BaseAdPlacement;

/**
 * Owner of placements: the waterfall or the bid handler of one MediationInstance.
 */
public interface MediationManager {

    AdType getAdType();

    Context getContext();

    PlacementKey getPlacementKey();

    String getName();

    void onPlacementChanged(BaseAdPlacement placement);
}
