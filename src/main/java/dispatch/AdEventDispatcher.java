package dispatch;

import ads.AdShowListener;
import ads.RevenueListener;
import adsapi.AdImpression;

import com.velvovik.sdk.base.TaskScheduler;

/**
 * Delivers one show event to the app's listener on the main thread: 0 clicked, 1 complete,
 * 2 closed, 3 show failed, 5 shown, 6 revenue paid, 7 shown and revenue paid.
 */
public final class AdEventDispatcher implements Runnable {

    public final AdShowListener listener;
    private int code;
    private Object payload;

    public AdEventDispatcher(AdShowListener listener) {
        this.listener = listener;
    }

    public void dispatch(int code, Object payload) {
        if (listener == null) return;
        this.code = code;
        this.payload = payload;
        TaskScheduler.postMain(this);
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                listener.onClicked();
                return;
            case 1:
                listener.onComplete();
                return;
            case 2:
                listener.onClosed();
                return;
            case 3:
                listener.onShowFailed((String) payload);
                return;
            case 5:
                listener.onShown((AdImpression) payload);
                return;
            case 7:
                listener.onShown((AdImpression) payload);
                // fall through to the revenue event
            case 6:
                if (listener instanceof RevenueListener) {
                    ((RevenueListener) listener).onAdRevenuePaid((AdImpression) payload);
                }
        }
    }
}
