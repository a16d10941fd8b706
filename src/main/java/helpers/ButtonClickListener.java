package helpers;

import android.view.View;

import com.zentetro.blu.MyApplication;
import com.zentetro.blu.activity.SplashActivity;

import strings.StringDecoder;

/**
 * Buttons of the splash dialogs. Blocking notice with texts from settings: 0 opens the first
 * button's link in the store, 1 the second button's link in the browser. With built-in texts: 2
 * opens this app's store page, 3 closes. Failure dialog: 4 fetches the config again, 5 closes.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final int kind;

    public ButtonClickListener(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (kind) {
                case 0:
                    MyApplication.openPlayStore(activity, MyApplication.getSettings().getJSONObject(StringDecoder.decode(9147010092079371568L)).getString(StringDecoder.decode(9147010040539764016L)).trim());
                    break;
                case 1:
                    MyApplication.openBrowser(activity, MyApplication.getSettings().getJSONObject(StringDecoder.decode(9147009864446104880L)).getString(StringDecoder.decode(9147009812906497328L)).trim());
                    break;
                case 2:
                    MyApplication.openPlayStore(activity, "market://details?id=" + activity.getPackageName());
                    break;
                case 4:
                    activity.dialog.dismiss();
                    activity.firstSourceDone = false;
                    activity.secondSourceDone = false;
                    activity.startConfigTasks();
                    break;
                default:
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
