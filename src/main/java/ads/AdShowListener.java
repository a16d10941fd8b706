package ads;

import adsapi.AdImpression;

public interface AdShowListener {

    void onShown(AdImpression ad);

    void onShowFailed(String message);

    void onClicked();

    void onClosed();

    void onComplete();
}
