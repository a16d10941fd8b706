package helpers;

import android.app.Activity;

import com.zentetro.blu.activity.MainActivity;

/**
 * Positive button of the privacy dialog: closes it, as the negative one does.
 */
public final class ConfirmListener extends CancelListener {
    public ConfirmListener(MainActivity activity, Activity host) {
        super(activity);
    }
}
