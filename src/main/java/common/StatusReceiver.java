package common;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentetro.blu.activity.MainActivity;

import strings.StringDecoder;

/**
 * Hears the V2Ray service's state messages (MessageUtil.sendMsg2UI). Kind 2 updates MainActivity:
 * 11 running and 31 started show the connected state, 12 not running, 32 start failed and 41
 * stopped the idle one. Kind 3 (SplashActivity) leaves them all alone.
 */
public final class StatusReceiver extends BroadcastReceiver {
    public final Activity owner;
    public final int kind;

    public StatusReceiver(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind != 2) {
            return;
        }
        MainActivity activity = (MainActivity) owner;
        int what = intent.getIntExtra(StringDecoder.decode(9147058062569100592L), 0);
        if (what == 11 || what == 31) {
            MainActivity.verifyAppSignature(activity);
        } else if (what == 12 || what == 32 || what == 41) {
            Dialog connectDialog = activity.connectDialog;
            if (connectDialog != null) {
                connectDialog.dismiss();
            }
            activity.showDisconnected();
        }
    }
}
