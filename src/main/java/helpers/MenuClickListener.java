package helpers;

import android.content.Intent;
import android.net.VpnService;
import android.view.Gravity;
import android.view.View;

import com.zentetro.blu.MyApplication;
import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.util.AdUtils;

import strings.StringDecoder;

/**
 * Clicks of the main screen. Drawer items close the drawer, then 1 shows the notice dialog, 2 opens
 * this app's store page to rate it (marking it rated), 3 the privacy dialog, 4 shares the app.
 * 5 opens the drawer, 6 (promo card) opens the store page, 7 starts (VPN permission first, then
 * the server test), 8 stops.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MenuClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String storePage = "market://details?id=" + activity.getPackageName();
        if (kind <= 4) {
            activity.drawerLayout.closeDrawer(activity.drawerLayout.findDrawerWithGravity(Gravity.START));
        }
        switch (kind) {
            case 1:
                MyApplication.showAlertDialog(activity);
                break;
            case 2:
                MyApplication.putBooleanSetting(StringDecoder.decode(9147012991182296368L), true);
                MyApplication.openBrowser(activity, storePage);
                break;
            case 3:
                activity.showPrivacyDialog(activity);
                break;
            case 4:
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(send, null));
                break;
            case 5:
                activity.drawerLayout.openDrawer(activity.drawerLayout.findDrawerWithGravity(Gravity.START));
                break;
            case 6:
                MyApplication.openBrowser(activity, storePage);
                break;
            case 7:
                Intent prepare = VpnService.prepare(activity);
                if (prepare != null) {
                    activity.activityLauncher.launch(prepare);
                } else {
                    AdUtils.showInterAd(activity, 0);
                }
                break;
            default:
                AdUtils.showInterAd(activity, 2);
        }
    }
}
