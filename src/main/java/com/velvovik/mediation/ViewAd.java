/*
 * Base for placements shown as a View: loading posts to the main thread, readiness needs a view,
 * and attach takes the ad size from the manager. The size is kept both as the AdSize and as a type
 * 0, 1 or 2 for banner, MREC or leaderboard, and createLayoutParams turns it into layout
 * parameters.
 */
package com.velvovik.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ads.AdSize;
import com.velvovik.internal.mediation.MediationManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Showing, shown and closed are no-ops for view placements, and loading only posts the load to
 * the main thread.
 */
public abstract class ViewAd extends AdPlacement {

    /**
     * -1 means the base size matched none of the three; createLayoutParams then uses adSize
     * itself.
     */
    public int sizeType = -1;
    public AdSize adSize = AdSize.BANNER;

    public abstract View getView();

    public ViewAd(String placementId) {
        super(placementId);
        this.enabled = true;
    }

    @Override
    public void startLoad() {
        requestLoadOnMainThread();
    }

    @Override
    public final void attach(MediationManager manager, double revenue, NetworkInfo netInfo) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(netInfo, "netInfo");
        super.attach(manager, revenue, netInfo);
        AdSize key = manager.getAdSize();
        // A null ad size keeps the previous size and size type.
        if (key != null) {
            this.adSize = key;
            AdSize baseKey = key.getBaseSize();
            // Example: a size whose base is MREC sets type 1, so createLayoutParams uses the MREC
            // dimensions rather than the exact size.
            this.sizeType = Intrinsics.areEqual(baseKey, AdSize.BANNER) ? 0 :
                    Intrinsics.areEqual(baseKey, AdSize.MREC) ? 1 :
                            Intrinsics.areEqual(baseKey, AdSize.LEADERBOARD) ? 2 : -1;
        }
    }

    /**
     * The view check means a load that ends with no view takes the failure path in onLoadSuccess.
     */
    @Override
    public boolean isReady() {
        return super.isReady() && getView() != null;
    }

    @Override
    public void onDestroy(Object destroyTarget) {
        ViewGroup container;
        // Only when the target is a View with a ViewGroup parent is this placement's view removed
        // from that parent.
        if ((destroyTarget instanceof View) && (container = ((View) destroyTarget).getParent() instanceof ViewGroup ? (ViewGroup) ((View) destroyTarget).getParent() : null) != null) {
            container.removeView(getView());
            logInfo("View removed from parent on Destroy");
        }
    }

    @Override
    public final void showAd(Activity activity) {
    }

    @Override
    public final void notifyShown() {
    }

    @Override
    public final void notifyClosed() {
    }

    public final ViewGroup.LayoutParams createLayoutParams() {
        Context context = getContext();
        AdSize key;
        switch (sizeType) {
            case 0:
                key = AdSize.BANNER;
                break;
            case 1:
                key = AdSize.MREC;
                break;
            case 2:
                key = AdSize.LEADERBOARD;
                break;
            default:
                key = adSize;
                break;
        }
        return new ViewGroup.LayoutParams(key.getWidth(context), key.getHeight(context));
    }
}
