/*
 * Splash screen that fetches the remote config from two sources in parallel and opens MainActivity
 * once the config is accepted and a 2000 ms delay has passed. onCreate picks a language on first
 * run, applies the locale, registers a StatusReceiver and the VPN permission launcher, then starts
 * two ConfigFetchTasks and the delayed SplashDelayRunnable. Every fetch result goes through
 * onConfigResult. The first config that parses is saved, may ask for VPN permission, sets up ads,
 * may show a blocking notice, and either opens MainActivity or sets configReady. firstSourceDone
 * and secondSourceDone delay the failure dialog until both sources have reported. isClosed and
 * configReady make later results do nothing.
 */
package com.zentetro.blu.activity;

import compat.LocaleHelper;
import common.StatusReceiver;

import consentflow.ConsentFlowInfo;

import tasks.PendingTask;

import ads.AdType;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import callbacks.ActivityResultHandler;

import helpers.ButtonClickListener;
import helpers.ConfigHostResolver;
import listeners.FlowListener;
import callbacks.InitListener;
import helpers.ConfigFetchTask;

import runnables.SplashDelayRunnable;

import com.velvovik.internal.impl.ManagerBuilderImpl;
import com.zentetro.blu.AngApplication;
import com.zentetro.blu.MyApplication;
import com.zentetro.blu.R;
import com.zentetro.blu.util.MessageUtil;

import strings.StringDecoder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Assigned 0 in the static block below.
     */
    public static final int INITIAL_STATE;
    public StatusReceiver statusReceiver;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Consent intent from VpnService.prepare; null once permission is already granted.
     */
    public Intent vpnIntent;
    public PendingTask pendingTask;
    public AlertDialog dialog;
    /**
     * Set on back, on destroy and when MainActivity is opened; later config results then do
     * nothing.
     */
    public boolean isClosed = false;
    public boolean delayElapsed = false;
    /**
     * Set when a config was accepted before the splash delay ran out, so the delay side can finish
     * the hand-off.
     */
    public boolean configReady = false;
    public boolean firstSourceDone = false;
    public boolean secondSourceDone = false;
    public boolean vpnPermissionHandled = false;
    /**
     * Keeps the consent screen from launching twice when both sources succeed before the user
     * answers.
     */
    public boolean vpnPermissionRequested = false;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Source 1 and 2 each set their own flag; any other value sets neither, so the failure dialog
     * could then never appear from this path. For example, if source 1 returns an unusable
     * response while source 2 is pending, it returns; when source 2 then fails too, both flags are
     * set and showFailureDialog runs.
     */
    public static void onConfigResult(SplashActivity activity, String response, int source) {
        if (source == 1) {
            activity.firstSourceDone = true;
        }
        if (source == 2) {
            activity.secondSourceDone = true;
        }
        // A response is processed only if it differs from the decoded sentinel and the splash is
        // neither closed nor already holding a config.
        if (!response.trim().equals(StringDecoder.decode(9147010826518779184L)) && !activity.isClosed && !activity.configReady) {
            try {
                // A decode or parse failure lands in the catch below, as does any later lookup
                // error after settings has been replaced.
                MyApplication.settings = new JSONObject(MyApplication.decodeConfig(response.trim()));
                MyApplication.putEncodedString(StringDecoder.decode(9147010822223811888L), MyApplication.settings.toString());
                if (MyApplication.getSettings().getInt(StringDecoder.decode(9147010783569106224L)) == 1) {
                    MyApplication.putIntSetting(1, StringDecoder.decode(9147010757799302448L));
                }
                // VpnService.prepare returns an Intent when the user still has to consent.
                // Returning here leaves configReady false, so this result stops after launching
                // the consent screen.
                if (!activity.vpnPermissionHandled && MyApplication.getSettings().getInt(StringDecoder.decode(9147010732029498672L)) == 1 && MyApplication.getSettings().getInt(StringDecoder.decode(9147010706259694896L)) == 1) {
                    Intent intentPrepare = VpnService.prepare(activity);
                    activity.vpnIntent = intentPrepare;
                    if (intentPrepare != null) {
                        if (!activity.vpnPermissionRequested) {
                            activity.vpnPermissionRequested = true;
                            activity.permissionLauncher.launch(intentPrepare);
                        }
                        return;
                    }
                    MyApplication.startVpnIfEnabled();
                }
                // Ends the process when the signature hash differs or the given config key is present
                if (!MyApplication.getSignatureHashUpper().equals(MyApplication.convert_int(555))) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                if (!MyApplication.getSettings().isNull(StringDecoder.decode(9147010663310021936L))) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                MyApplication.putEncodedString(StringDecoder.decode(9147010641835185456L), MyApplication.getSettings().getJSONArray(StringDecoder.decode(9147010586000610608L)).toString());
                // Ad setup runs only when the setting is nonzero; testMode follows another setting
                // being exactly 1.
                if (MyApplication.getSettings().getInt(StringDecoder.decode(9147010534461003056L)) != 0) {
                    com.velvovik.internal.impl.AdsSettings adSettings = core.AdsCore.settings;
                    adSettings.disableDebugLogs();
                    adSettings.setTaggedAudienceNotChildren();
                    adSettings.setManualLoadingMode();
                    ManagerBuilderImpl managerBuilder = new ManagerBuilderImpl();
                    managerBuilder.casId = "";
                    managerBuilder.adTypes = 7;
                    managerBuilder.extras = new HashMap<>();
                    managerBuilder.casId = StringDecoder.decode(9147010478626428208L);
                    AdType[] adTypes = {AdType.Interstitial};
                    managerBuilder.adTypes = 0;
                    managerBuilder.adTypes = adTypes[0].getFlag();
                    managerBuilder.testMode = MyApplication.getSettings().getInt(StringDecoder.decode(9147010409906951472L)) == 1;
                    ConsentFlowInfo consentFlow = new ConsentFlowInfo(0);
                    consentFlow.dismissListener = new FlowListener(0);
                    managerBuilder.consentFlow = consentFlow;
                    managerBuilder.initListener = new InitListener();
                    AngApplication.adsManager = managerBuilder.getOrCreateManager(activity);
                }
                // A nested value above 22 (for example 23) shows the notice and stops here without
                // opening MainActivity; 22 or less continues. An already visible dialog is left
                // alone.
                if (MyApplication.getSettings().getJSONObject(StringDecoder.decode(9147010354072376624L)).getInt(StringDecoder.decode(9147010302532769072L)) > 22) {
                    Dialog current = activity.dialog;
                    if (current != null && current.isShowing()) {
                        return;
                    }
                    activity.dialog = new AlertDialog.Builder(activity).create();
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    activity.dialog.setView(layoutInflater.inflate(R.layout.dialog_splash_notice, null));
                    activity.dialog.setCancelable(false);
                    activity.dialog.show();
                    TextView messageText = activity.dialog.getWindow().findViewById(R.id.dialog_message);
                    Button button = activity.dialog.getWindow().findViewById(R.id.dialog_button_first);
                    Button button2 = activity.dialog.getWindow().findViewById(R.id.dialog_button_second);
                    ButtonClickListener secondListener;
                    // In mode 1 the text and button visibility come from the config, and a button
                    // whose config string equals the sentinel is hidden. Otherwise fixed texts
                    // with listener modes 2 and 3 are used.
                    if (MyApplication.getSettings().getInt(StringDecoder.decode(9147010233813292336L)) == 1) {
                        messageText.setText(Html.fromHtml(MyApplication.getSettings().getJSONObject(StringDecoder.decode(9147010208043488560L)).getString(StringDecoder.decode(9147010156503881008L))));
                        if (!MyApplication.getSettings().getJSONObject(StringDecoder.decode(9147010092079371568L)).getString(StringDecoder.decode(9147010040539764016L)).trim().equals(StringDecoder.decode(9147009937460548912L))) {
                            button.setText(StringDecoder.decode(9147009933165581616L));
                            button.setOnClickListener(new ButtonClickListener(activity, 0));
                        } else {
                            button.setVisibility(View.GONE);
                        }
                        if (MyApplication.getSettings().getJSONObject(StringDecoder.decode(9147009864446104880L)).getString(StringDecoder.decode(9147009812906497328L)).trim().equals(StringDecoder.decode(9147009731302118704L))) {
                            button2.setVisibility(View.GONE);
                            return;
                        }
                        button2.setText(StringDecoder.decode(9147009727007151408L));
                        secondListener = new ButtonClickListener(activity, 1);
                    } else {
                        messageText.setText(StringDecoder.decode(9147009679762511152L));
                        button.setText(StringDecoder.decode(9147009331870160176L));
                        button.setOnClickListener(new ButtonClickListener(activity, 2));
                        button2.setText(StringDecoder.decode(9147009301805389104L));
                        secondListener = new ButtonClickListener(activity, 3);
                    }
                    button2.setOnClickListener(secondListener);
                    return;
                }
                // If the delay already ran, this result opens MainActivity and sets isClosed first
                // so a second source cannot open it again.
                if (activity.delayElapsed) {
                    activity.isClosed = true;
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                    return;
                }
                activity.configReady = true;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // The other source may still deliver a valid config.
                if (!activity.firstSourceDone || !activity.secondSourceDone) {
                    return;
                }
            }
        } else if (!activity.firstSourceDone || !activity.secondSourceDone || activity.isClosed || activity.configReady) {
            return;
        }
        activity.showFailureDialog();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MyApplication.splashActivity = this;
        // Runs on every launch, before the first-run check.
        MyApplication.putEncodedString(StringDecoder.decode(9147011195885966640L), StringDecoder.decode(9147011157231260976L));
        // First-run flag defaulting to true; it is cleared before the loop, so the language
        // preselection happens once per install.
        if (MyApplication.getBooleanSetting(StringDecoder.decode(9147011152936293680L), true)) {
            String setupKey = StringDecoder.decode(9147011097101718832L);
            int i = 0;
            MyApplication.putBooleanSetting(setupKey, false);
            // Preselect the language matching the device locale
            while (true) {
                String[] languageCodes = MyApplication.languageCodes;
                if (i >= languageCodes.length) {
                    break;
                }
                // Uses the first entry of the default LocaleList on API 24 and above, otherwise
                // Locale.getDefault(). With no match the stored language index is left unchanged.
                if (languageCodes[i].equals((Build.VERSION.SDK_INT >= 24 ? LocaleHelper.firstLocale(LocaleList.getDefault()) : Locale.getDefault()).getLanguage())) {
                    MyApplication.putIntSetting(i, StringDecoder.decode(9147011041267143984L));
                    break;
                }
                i++;
            }
        }
        // Applied after the preselection and before setContentView, so the layout is inflated in
        // the chosen language.
        MyApplication.applyLocale(this);
        setContentView(R.layout.activity_splash);
        new ConfigHostResolver(this).start();
        ContextCompat.registerReceiver(this, this.statusReceiver = new StatusReceiver(this, 3), new IntentFilter(StringDecoder.decode(9147011019792307504L)));
        MessageUtil.INSTANCE.sendMsg2Service(getApplication(), 1, StringDecoder.decode(9147010882353354032L));
        ((TextView) findViewById(R.id.splash_label)).setText(StringDecoder.decode(9147010878058386736L));
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultHandler callback = new ActivityResultHandler(this, 2);
        String requestKey = "activity_rq#" + mNextLocalRequestCode.getAndIncrement();
        // Registered in onCreate, before the fetch tasks start, so the launcher exists by the time
        // onConfigResult may need it.
        this.permissionLauncher = this.mActivityResultRegistry.register(requestKey, this, contract, callback);
        startConfigTasks();
        // After 2000 ms SplashDelayRunnable mode 8 is posted. delayElapsed and configReady let
        // whichever finishes second open MainActivity.
        new Handler().postDelayed(new SplashDelayRunnable(this, 8), 2000L);
    }

    /**
     * Builds a fresh non-cancelable notice with button listener modes 4 and 5. The isDestroyed
     * guard avoids showing a window on a destroyed activity, and any earlier dialog is dismissed
     * first.
     */
    public final void showFailureDialog() {
        try {
            if (isDestroyed()) {
                return;
            }
            Dialog current = this.dialog;
            if (current != null) {
                current.dismiss();
            }
            this.dialog = new AlertDialog.Builder(this).create();
            LayoutInflater layoutInflater = getLayoutInflater();
            this.dialog.setView(layoutInflater.inflate(R.layout.dialog_splash_notice, null));
            this.dialog.setCancelable(false);
            Dialog created = this.dialog;
            if (created != null && !created.isShowing()) {
                this.dialog.show();
            }
            TextView messageText = this.dialog.getWindow().findViewById(R.id.dialog_message);
            Button button = this.dialog.getWindow().findViewById(R.id.dialog_button_first);
            button.setOnClickListener(new ButtonClickListener(this, 4));
            Button button2 = this.dialog.getWindow().findViewById(R.id.dialog_button_second);
            button2.setOnClickListener(new ButtonClickListener(this, 5));
            String deviceInfo;
            String secondLabel;
            // The first text set is used when the stored int (default 0) is not 1 and the device
            // info contains none of the four decoded markers; otherwise the second set is used.
            if (MyApplication.getIntSetting(0, StringDecoder.decode(9147009280330552624L)) != 1
                    && !(deviceInfo = MyApplication.getDeviceInfo(MyApplication.appContext)).contains(StringDecoder.decode(9146995489190565168L))
                    && !deviceInfo.contains(StringDecoder.decode(9146995450535859504L)) && !deviceInfo.contains(StringDecoder.decode(9146995420471088432L))
                    && !deviceInfo.contains(StringDecoder.decode(9146995386111350064L))) {
                messageText.setText(StringDecoder.decode(9147008799294215472L));
                button.setText(StringDecoder.decode(9147008447106897200L));
                secondLabel = StringDecoder.decode(9147008421337093424L);
            } else {
                messageText.setText(StringDecoder.decode(9147009254560748848L));
                button.setText(StringDecoder.decode(9147008863718724912L));
                secondLabel = StringDecoder.decode(9147008820769051952L);
            }
            button2.setText(secondLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses THREAD_POOL_EXECUTOR so the two fetches run in parallel; plain execute() would run them
     * one after another on the serial executor.
     */
    public final void startConfigTasks() {
        AsyncTask firstTask = new ConfigFetchTask(this, 1);
        AsyncTask secondTask = new ConfigFetchTask(this, 0);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        firstTask.executeOnExecutor(executor, new Void[0]);
        secondTask.executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Set after the default back handling so any config result arriving later is ignored.
        this.isClosed = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Also marks the splash closed so results from still-running fetch tasks are ignored;
        // unregistering is wrapped because it throws for a receiver that is not registered.
        this.isClosed = true;
        try {
            StatusReceiver receiver = this.statusReceiver;
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
