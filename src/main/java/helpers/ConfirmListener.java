package helpers;

import android.app.Activity;
import android.content.DialogInterface;

import com.zentetro.blu.activity.MainActivity;

/**
 * Positive button of the privacy dialog: closes it.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public ConfirmListener(MainActivity activity, Activity host) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.privacyDialog.dismiss();
    }
}
