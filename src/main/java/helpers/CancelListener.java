package helpers;

import android.content.DialogInterface;

import com.zentetro.blu.activity.MainActivity;

/**
 * Negative button of the privacy dialog (and, through ConfirmListener, the positive one): closes it.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.privacyDialog.dismiss();
    }
}
