package callbacks;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zentetro.blu.MyApplication;
import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.activity.SplashActivity;
import com.zentetro.blu.util.AdUtils;

/**
 * Result of a VPN permission request. Kind 1 (MainActivity): once granted, the start goes on with
 * the server test. Kind 2 (SplashActivity): starts the local VPN if granted and fetches the config
 * again, whose handling now passes the permission step.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final Activity owner;
    public final int kind;

    public ActivityResultHandler(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        boolean granted = result.getResultCode() == Activity.RESULT_OK;
        if (kind == 1) {
            if (granted) {
                AdUtils.showInterAd((MainActivity) owner, 0);
            }
            return;
        }
        SplashActivity activity = (SplashActivity) owner;
        activity.vpnPermissionHandled = true;
        if (granted) {
            MyApplication.startVpnIfEnabled();
        }
        activity.firstSourceDone = false;
        activity.secondSourceDone = false;
        activity.startConfigTasks();
    }
}
