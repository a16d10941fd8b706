package ads;

import android.app.Activity;

import listeners.ListenerHolder;

public interface AdsManager {

    String getManagerId();

    void loadInterstitial();

    /**
     * The AdLoadCallback listeners of this manager.
     */
    ListenerHolder getAdLoadEvent();

    boolean isInterstitialReady();

    boolean isFullscreenAdShown();

    void showInterstitial(Activity activity, AdShowListener listener);
}
