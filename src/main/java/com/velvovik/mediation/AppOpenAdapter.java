package com.velvovik.mediation;

import android.content.Context;

import ads.LoadCallback;

/**
 * The app-open ad of one network.
 */
public abstract class AppOpenAdapter {

    /**
     * Loads an ad; the listener hears the result on the main thread.
     */
    public abstract void load(Context context, LoadCallback listener);
}
