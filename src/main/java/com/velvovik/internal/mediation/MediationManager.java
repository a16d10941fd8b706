package com.velvovik.internal.mediation;

import android.content.Context;

import ads.AdType;
import ads.AdSize;

import com.velvovik.internal.ManagerBase;
import com.velvovik.mediation.BaseAdPlacement;

/**
 * Owner of placements: the waterfall or the bid handler of one MediationInstance.
 */
public interface MediationManager extends ManagerBase {

    AdType getAdType();

    Context getContext();

    AdSize getAdSize();

    void onPlacementChanged(BaseAdPlacement placement);
}
