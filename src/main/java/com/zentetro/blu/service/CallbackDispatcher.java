package com.zentetro.blu.service;

import ads.AdShowListener;

public final class CallbackDispatcher {
    /**
     * Tells the weakly held show callback of an ad unit that the unit was dismissed; null when it
     * is gone.
     */
    public static void dispatch(Object callback) {
        if (callback instanceof AdShowListener) {
            ((AdShowListener) callback).onClosed();
        }
    }
}
