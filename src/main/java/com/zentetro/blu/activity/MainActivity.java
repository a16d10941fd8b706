/*
 * Main screen that tests the configured servers, connects through V2Ray and tracks whether a
 * session is up. onCreate binds the views and routes every drawer, menu, promo, start and stop
 * click to a MenuClickListener with its own mode number. It also decides from the settings JSON
 * whether the promo card, a drawer item and ads appear, and registers a result launcher and a
 * StatusReceiver. startServerTest fans out one ServerPingRunnable thread per entry of
 * AngApplication.serverArray plus a PingTask. connectVpn and showDisconnected flip sessionActive
 * and stateChanged, which onBackPressed, onPause and onResume read to choose between
 * MyApplication.stopVpnIfActive and startVpnIfEnabled.
 */
package com.zentetro.blu.activity;

import common.StatusReceiver;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.activity.result.contract.ActivityResultContracts;

import callbacks.ActivityResultHandler;

import helpers.CancelListener;
import helpers.ConfirmListener;
import helpers.MenuClickListener;
import helpers.PingTask;
import helpers.PulseListener;
import helpers.ServerPingRunnable;
import helpers.StatusRunnable;

import com.zentetro.blu.AngApplication;
import com.zentetro.blu.MyApplication;
import com.zentetro.blu.R;
import com.zentetro.blu.service.V2RayServiceManager;
import com.zentetro.blu.util.AdUtils;
import com.zentetro.blu.util.MessageUtil;
import com.zentetro.blu.util.MmkvManager;
import com.zentetro.blu.util.SpeedtestUtil;
import com.zentetro.blu.util.Utils;
import com.google.android.material.button.MaterialButton;

import strings.StringDecoder;

import androidx.appcompat.app.AppCompatActivity;

import go.Seq;

import libv2ray.Libv2ray;

import org.json.JSONException;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned 0 in the static block below.
     */
    public static final int INITIAL_STATE;
    public TextView statusText;
    public TextView detailText;
    public Dialog loadingDialog;
    public DrawerLayout drawerLayout;
    public LinearLayout drawerItem1;
    public LinearLayout drawerItem2;
    public LinearLayout drawerItem3;
    public LinearLayout drawerItem4;
    /**
     * PingTask started by startServerTest after all per-server threads have been launched.
     */
    public PingTask pingTask;
    public PingTask secondaryPingTask;
    public CardView promoCard;
    public TextView promoTitle;
    public TextView promoBadge;
    public ValueAnimator promoAnimator;
    public AlertDialog privacyDialog;
    public AlertDialog connectDialog;
    /**
     * Set to a decoded marker once connectVpn has started V2Ray.
     */
    public String connectionState;
    public MaterialButton startButton;
    public MaterialButton stopButton;
    public ProgressBar progressBar;
    public ActivityResultLauncher activityLauncher;
    public StatusReceiver statusReceiver;
    /**
     * True from connectVpn (or verifyAppSignature's first branch) until showDisconnected; while
     * true, back moves the task behind instead of finishing and onPause leaves things alone.
     */
    public boolean sessionActive = false;
    /**
     * Gate for onResume; only ever set to true here, by each state change and by onPause, so
     * nothing in this class clears it.
     */
    public boolean stateChanged = false;
    public final Handler handler = new Handler();
    /**
     * Only read by verifyAppSignature; nothing in this class assigns it, so it stays false unless
     * set from outside.
     */
    public boolean testRunning = false;
    /**
     * Reset together with testStartTime and testFinished at the start of every server test.
     */
    public int testedCount = 0;
    public long testStartTime = 0L;
    public boolean testFinished = false;
    public boolean testStarted = false;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * When no test is running, switches the UI to the connected look (4 is INVISIBLE, 0 is
     * VISIBLE) and posts StatusRunnable mode 2; otherwise posts StatusRunnable mode 0 after 2000
     * ms. It then hashes the first signing certificate (flag 64 is GET_SIGNATURES), uppercases it
     * and compares it with MyApplication.convert_int(555). If the package lookup fails, a decoded
     * fallback string is compared instead, so a failure is handled the same way as any other hash.
     */
    public static void verifyAppSignature(MainActivity activity) {
        activity.stateChanged = true;
        if (!activity.testRunning) {
            activity.sessionActive = true;
            activity.stateChanged = true;
            activity.statusText.setText(MyApplication.getLocalizedString(2131886152));
            activity.statusText.setTextColor(activity.getResources().getColor(2131099780));
            activity.startButton.setVisibility(4);
            activity.stopButton.setVisibility(0);
            activity.handler.post(new StatusRunnable(activity, 2));
        } else {
            new Handler().postDelayed(new StatusRunnable(activity, 0), 2000L);
        }
        String signatureHash;
        try {
            signatureHash = MyApplication.signatureToSha(MyApplication.appContext.getPackageManager().getPackageInfo(MyApplication.appContext.getPackageName(), 64).signatures[0]).toUpperCase();
        } catch (Exception e) {
            signatureHash = StringDecoder.decode(9146998040401138992L);
        }
        // Aborts when the signing certificate hash does not match the expected one
        if (!signatureHash.equals(MyApplication.convert_int(555))) {
            throw new RuntimeException(StringDecoder.decode(9147012364117071152L));
        }
    }

    @Override
    public final void onBackPressed() {
        // The start drawer is looked up again before closing, and a missing drawer throws the same
        // IllegalArgumentException that DrawerLayout.closeDrawer(int) would.
        View drawer = this.drawerLayout.findDrawerWithGravity(Gravity.START);
        if (drawer != null && DrawerLayout.isDrawerOpen(drawer)) {
            DrawerLayout layout = this.drawerLayout;
            View startDrawer = layout.findDrawerWithGravity(Gravity.START);
            if (startDrawer == null) {
                throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(Gravity.START));
            }
            layout.closeDrawer(startDrawer);
        } else {
            // Runs on every back press that does not just close the drawer, before choosing
            // between backgrounding and finishing.
            MyApplication.stopVpnIfActive();
            if (this.sessionActive) {
                // Keeps the activity alive behind the launcher while a session is active, rather
                // than finishing it.
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MyApplication.mainActivity = this;
        MyApplication.applyLocale(this);
        setContentView(R.layout.activity_main);
        this.startButton = findViewById(R.id.start_button);
        this.stopButton = findViewById(R.id.stop_button);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.drawerItem1 = findViewById(R.id.drawer_item_1);
        this.drawerItem2 = findViewById(R.id.drawer_item_2);
        this.drawerItem3 = findViewById(R.id.drawer_item_3);
        this.drawerItem4 = findViewById(R.id.drawer_item_4);
        this.progressBar = findViewById(R.id.progress_bar);
        this.drawerItem1.setOnClickListener(new MenuClickListener(this, 1));
        this.drawerItem2.setOnClickListener(new MenuClickListener(this, 2));
        this.drawerItem3.setOnClickListener(new MenuClickListener(this, 3));
        this.drawerItem4.setOnClickListener(new MenuClickListener(this, 4));
        findViewById(R.id.menu_button).setOnClickListener(new MenuClickListener(this, 5));
        this.promoCard = findViewById(R.id.promo_card);
        this.promoTitle = findViewById(R.id.promo_title);
        this.promoBadge = findViewById(R.id.promo_badge);
        try {
            // The promo shows only when the first two settings are 1 and either the third is 0 or
            // the fourth is at least 22. For example 1,1,5,22 shows it and 1,1,5,21 hides it. A
            // JSONException from any lookup skips the rest of the block, so the card keeps the
            // visibility set in the layout.
            if (MyApplication.getSettings().getInt(StringDecoder.decode(9147013734211638576L)) == 1 && MyApplication.getSettings().getInt(StringDecoder.decode(9147013708441834800L)) == 1 && (MyApplication.getSettings().getInt(StringDecoder.decode(9147013656902227248L)) == 0 || 22 <= MyApplication.getSettings().getInt(StringDecoder.decode(9147013553823012144L)))) {
                this.promoCard.setVisibility(View.VISIBLE);
                // The badge is hidden when its trimmed text equals a decoded sentinel; any other
                // value is shown and pulses.
                if (MyApplication.getSettings().getString(StringDecoder.decode(9147013450743797040L)).trim().equals(StringDecoder.decode(9147013386319287600L))) {
                    this.promoBadge.setVisibility(View.GONE);
                } else {
                    this.promoBadge.setVisibility(View.VISIBLE);
                    this.promoBadge.setText(MyApplication.getSettings().getString(StringDecoder.decode(9147013382024320304L)));
                    // Scales between 1.0 and 1.06 over 800 ms, reversing forever; the animator is
                    // kept so onDestroy can cancel it.
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 1.06f);
                    ofFloat.setDuration(800L);
                    ofFloat.addUpdateListener(new PulseListener(this));
                    ofFloat.setRepeatCount(ValueAnimator.INFINITE);
                    ofFloat.setRepeatMode(ValueAnimator.REVERSE);
                    ofFloat.start();
                    this.promoAnimator = ofFloat;
                }
                this.promoTitle.setText(Html.fromHtml(MyApplication.getSettings().getString(StringDecoder.decode(9147013317599810864L))));
                this.promoCard.setOnClickListener(new MenuClickListener(this, 6));
            } else {
                this.promoCard.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultHandler callback = new ActivityResultHandler(this, 1);
        // Manual form of registerForActivityResult: a unique key from the per-activity counter.
        // With a lifecycle owner this must run before the activity reaches STARTED, which is why
        // it sits in onCreate.
        String requestKey = "activity_rq#" + mNextLocalRequestCode.getAndIncrement();
        this.activityLauncher = mActivityResultRegistry.register(requestKey, this, contract, callback);
        this.statusText = findViewById(R.id.status_text);
        this.detailText = findViewById(R.id.detail_text);
        this.startButton.setOnClickListener(new MenuClickListener(this, 7));
        this.stopButton.setOnClickListener(new MenuClickListener(this, 8));
        // The receiver is stored in the field as part of the call so onDestroy can unregister the
        // same instance.
        ContextCompat.registerReceiver(this, this.statusReceiver = new StatusReceiver(this, 2), new IntentFilter(StringDecoder.decode(9147013261765236016L)));
        MessageUtil.INSTANCE.sendMsg2Service(getApplication(), 1, StringDecoder.decode(9147013124326282544L));
        try {
            // Drawer item 2 is hidden only when the settings flag is true and the stored flag,
            // defaulting to false, is also true.
            if (MyApplication.getSettings().getBoolean(StringDecoder.decode(9147013120031315248L)) && MyApplication.getBooleanSetting(StringDecoder.decode(9147012991182296368L), false)) {
                this.drawerItem2.setVisibility(View.GONE);
            }
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        try {
            // Ads are preloaded only when the setting is nonzero and no session is active.
            if (MyApplication.getSettings().getInt(StringDecoder.decode(9147012965412492592L)) != 0 && !this.sessionActive) {
                AdUtils.loadInterAd(this);
                AdUtils.LoadAppOpen(this);
            }
        } catch (JSONException e5) {
            e5.printStackTrace();
        }
        try {
            // The alert shows when the setting is 0 and the stored flag, which defaults to true,
            // has not been turned off.
            if (MyApplication.getSettings().getInt(StringDecoder.decode(9147012883808113968L)) == 0 && MyApplication.getBooleanSetting(StringDecoder.decode(9147012858038310192L), true)) {
                MyApplication.showAlertDialog(this);
            }
        } catch (JSONException e6) {
            e6.printStackTrace();
        }
        // API 33 and above only; 0 is PERMISSION_GRANTED, so the request (code 101) fires only
        // when the permission is missing.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, StringDecoder.decode(9147012785023866160L)) != 0) {
            ActivityCompat.requestPermissions(this, new String[]{StringDecoder.decode(9147012621815108912L)}, 101);
        }
    }

    /**
     * Builds the dialog on the given activity with ConfirmListener and CancelListener. Button
     * colours are applied after show() because AlertDialog.getButton returns null before the
     * dialog is shown.
     */
    public final void showPrivacyDialog(Activity activity) {
        this.privacyDialog = new AlertDialog.Builder(activity).setPositiveButton(StringDecoder.decode(9147011363389691184L), new ConfirmListener(this, activity)).setNegativeButton(StringDecoder.decode(9147011341914854704L), new CancelListener(this)).create();
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        this.privacyDialog.setView(layoutInflater.inflate(R.layout.dialog_privacy, null));
        this.privacyDialog.show();
        this.privacyDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        this.privacyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Resets the progress counters before any worker starts, so the runnables and PingTask never
     * see stale counts. Seq.setContext runs before Libv2ray.initV2Env because the Go bindings need
     * the context first. Old sockets and stored delay results are cleared so results from an
     * earlier run cannot mix in. With an empty serverArray no ping threads start, but PingTask
     * still does.
     */
    public final void startServerTest() {
        this.statusText.setText(MyApplication.getLocalizedString(R.string.status_testing));
        this.statusText.setTextColor(getResources().getColor(R.color.status_testing));
        this.startButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.status_testing));
        this.testStarted = true;
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(0);
        this.testStartTime = System.currentTimeMillis();
        this.testFinished = false;
        this.testedCount = 0;
        Seq.setContext(this);
        Utils utils = Utils.INSTANCE;
        Libv2ray.initV2Env(utils.userAssetPath(this), utils.getDeviceIdForXUDPBaseKey());
        SpeedtestUtil.INSTANCE.closeAllTcpSockets();
        MmkvManager.INSTANCE.clearAllTestDelayResults();
        // One thread per configured server
        for (int i = 0; i < AngApplication.serverArray.length(); i++) {
            new Thread(new ServerPingRunnable(this, i)).start();
        }
        (this.pingTask = new PingTask(this)).start();
    }

    /**
     * Reverses connectVpn: clears the session flag, restores the idle colours, shows start and
     * hides stop, then calls MyApplication.startVpnIfEnabled.
     */
    public final void showDisconnected() {
        this.sessionActive = false;
        this.stateChanged = true;
        this.statusText.setText(MyApplication.getLocalizedString(R.string.status_idle));
        this.statusText.setTextColor(getResources().getColor(R.color.status_idle));
        this.startButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.start_idle));
        this.progressBar.setVisibility(View.INVISIBLE);
        this.detailText.setText(StringDecoder.decode(9147012402771776816L));
        this.startButton.setVisibility(View.VISIBLE);
        this.stopButton.setVisibility(View.INVISIBLE);
        MyApplication.startVpnIfEnabled();
    }

    /**
     * Sets the session flags before calling stopVpnIfActive and starting V2Ray. The connecting
     * dialog cannot be cancelled, so it stays up until other code dismisses it.
     */
    public final void connectVpn() {
        this.sessionActive = true;
        this.stateChanged = true;
        MyApplication.stopVpnIfActive();
        this.progressBar.setVisibility(View.INVISIBLE);
        // loadingDialog is never assigned in this class, so a null reference here ends in the
        // catch instead of stopping the connect.
        try {
            this.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        V2RayServiceManager.INSTANCE.startV2Ray(this);
        (this.connectDialog = new AlertDialog.Builder(this).create()).setView(getLayoutInflater().inflate(R.layout.dialog_connecting, null));
        this.connectDialog.setCancelable(false);
        this.connectDialog.show();
        this.connectionState = StringDecoder.decode(9147012424246613296L);
    }

    /**
     * Skipped while the loading dialog is showing. serverArray is reloaded from settings first
     * because startServerTest sizes its thread loop from it. A JSONException leaves the array
     * unchanged and starts no test.
     */
    public final void loadServersAndTest() {
        try {
            Dialog dialog = this.loadingDialog;
            if (dialog == null || !dialog.isShowing()) {
                AngApplication.serverArray = MyApplication.getSettings().getJSONArray(StringDecoder.decode(9147012458606351664L));
                startServerTest();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The badge pulse repeats forever, so it ends with the screen.
        if (this.promoAnimator != null) {
            this.promoAnimator.cancel();
        }
        try {
            StatusReceiver receiver = this.statusReceiver;
            if (receiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, hence the catch.
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only without a session: marks stateChanged so the next onResume calls startVpnIfEnabled,
        // pairing this stop with that start.
        if (!this.sessionActive) {
            this.stateChanged = true;
            MyApplication.stopVpnIfActive();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Before any state change or pause has happened, resuming does nothing.
        if (!this.stateChanged) {
            return;
        }
        if (!this.sessionActive) {
            MyApplication.startVpnIfEnabled();
        }
    }
}
