package consentflow;

import android.app.Activity;

import listeners.FlowListener;

/**
 * The app's consent flow options, copied into the process-wide flow when a manager starts.
 */
public final class ConsentFlowInfo {

    public FlowListener dismissListener;
    public Activity activity;
    public String privacyPolicyUrl;

    public ConsentFlowInfo(int unused) {
    }
}
