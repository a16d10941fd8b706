package ads;

/**
 * Load result of an app-open ad.
 */
public interface LoadCallback {

    void onAdLoaded();

    void onAdFailedToLoad(AdError error);
}
