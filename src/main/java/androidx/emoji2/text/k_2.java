package androidx.emoji2.text;

import android.content.Context;

import ads.AdError;
import ads.LoadCallback;

import com.velvovik.internal.impl.AppOpenAdImpl;
import com.velvovik.mediation.AppOpenAdapter;

/**
 * Main-thread step of an app-open load (kind 2): starts the load on the adapter the ad has just
 * created; the result reaches the ad's pending callback once, and a throw counts as a failure.
 */
public final class k_2 implements Runnable {
    private final Object first;
    private final Object second;
    private final Object third;

    public k_2(Object first, int kind, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        AppOpenAdImpl ad = (AppOpenAdImpl) first;
        try {
            ((AppOpenAdapter) second).load((Context) third, new LoadCallback() {
                @Override
                public void onAdLoaded() {
                    LoadCallback pending = ad.pendingResult;
                    ad.pendingResult = null;
                    if (pending != null) {
                        pending.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    ad.notifyLoadFailed(error);
                }
            });
        } catch (Throwable e) {
            ad.notifyLoadFailed(new AdError(0));
        }
    }
}
