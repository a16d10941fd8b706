package flow;

import android.app.Activity;

import listeners.FlowListener;

/**
 * A request to show the consent flow, parked until the remote configuration sets its mode.
 */
public final class ConsentRequest {

    public FlowListener listener;
    public Activity activity;
    /**
     * Privacy policy URL.
     */
    public String privacyPolicyUrl;
}
