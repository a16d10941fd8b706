package flow;

import android.app.Activity;

/**
 * A request to show the consent flow, parked until the remote configuration sets its mode.
 */
public final class ConsentRequest {

    /**
     * The listeners.FlowListener to tell.
     */
    public Object listener;
    public Activity activity;
    /**
     * Privacy policy URL.
     */
    public String privacyPolicyUrl;
}
