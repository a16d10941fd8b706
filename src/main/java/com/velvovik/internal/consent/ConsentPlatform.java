package com.velvovik.internal.consent;

import android.app.Activity;

import com.velvovik.internal.services.ServiceLocator;

import listeners.FlowListener;

/**
 * One way to ask for consent. prepare() gives 0 when the form must be shown, else the final
 * status; run() shows it on the main thread.
 */
public abstract class ConsentPlatform implements Runnable {

    public boolean finished;
    public FlowListener listener;
    public String privacyPolicyUrl;
    public Activity activity;
    public boolean hasActivity;
    public boolean forceShow;

    public abstract int getConsentState();

    public abstract void show(Activity activity);

    public int prepare() {
        return getConsentState();
    }

    public void complete(int status) {
        if (finished) return;
        finished = true;
        if (status == 1 || status == 2) ServiceLocator.privacy.consentStatus = status;
        ServiceLocator.consentFlow.finish(status, listener);
    }

    @Override
    public void run() {
        show(activity);
    }
}
