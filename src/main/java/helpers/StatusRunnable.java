package helpers;

import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.util.AdUtils;

/**
 * Steps of the main screen on its thread: 0 checks the connected state again, 1 connects once the
 * server test is over, 2 completes the connected state (closes the connecting dialog, shows the
 * connection text).
 */
public final class StatusRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public StatusRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            MainActivity.verifyAppSignature(activity);
        } else if (kind == 1) {
            AdUtils.showInterAd(activity, 1);
        } else {
            if (activity.connectDialog != null) {
                activity.connectDialog.dismiss();
            }
            activity.detailText.setText(activity.connectionState);
        }
    }
}
