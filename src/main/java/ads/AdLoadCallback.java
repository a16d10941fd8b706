package ads;

public interface AdLoadCallback {

    void onAdLoaded(AdType type);

    void onAdFailedToLoad(AdType type, String error);
}
