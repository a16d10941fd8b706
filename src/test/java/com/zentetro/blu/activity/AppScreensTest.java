package com.zentetro.blu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.activity.result.contract.ActivityResultContracts;

import callbacks.ActivityResultHandler;

import com.google.android.material.button.MaterialButton;
import com.zentetro.blu.AngApplication;
import com.zentetro.blu.MyApplication;
import com.zentetro.blu.service.V2RayVpnService;
import com.zentetro.blu.util.AdUtils;
import com.zentetro.blu.util.MmkvManager;

import androidx.appcompat.app.AppCompatActivity;

import helpers.MenuClickListener;
import helpers.PingTask;
import helpers.ServerPingRunnable;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

// Settings keys are the placeholders the stand-in decoder gives for the hidden names.
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private static void waitForTasks() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void processStartOpensTheStoresAndFollowsTheActivities() throws Exception {
        AngApplication app = (AngApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AngApplication.instance);
        assertNotNull(MyApplication.prefs);
        // the declared-method scan found nothing to flag
        assertFalse(MyApplication.prefs.contains("vpn_history_enable"));

        MyApplication.settings = new JSONObject();
        AdUtils.isShowingAdOpen = false;
        AngApplication.appOpenAd = null;
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertSame(activity, app.currentActivity);
        // the start posted the app-open LaunchTask, but none is posted while the splash is in front
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        app.currentActivity = Robolectric.buildActivity(SplashActivity.class).get();
        app.onStart(null);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void launcherAndMainScreenStopWhereTheLanguageIndexIsRead() throws Exception {
        MyApplication.settings = new JSONObject();
        for (Class<? extends Activity> screen : Arrays.asList(SplashActivity.class, MainActivity.class)) {
            // getIntSetting cannot read the stored index: decodeValue's charset name is hidden
            NumberFormatException stop = assertThrows(NumberFormatException.class, () -> Robolectric.buildActivity(screen).setup());
            assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f -> f.getMethodName().equals("applyLocale")));
        }
        assertNotNull(MyApplication.splashActivity);
        assertNotNull(MyApplication.mainActivity);
    }

    @Test
    public void splashShowsTheFailureDialogWhenNoSourceAnswersAndRetries() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).get();
        // The stored URL list is a hidden setting, so both fetches fail.
        activity.startConfigTasks();
        for (int i = 0; i < 100 && activity.dialog == null; i++) waitForTasks();
        AlertDialog first = activity.dialog;
        assertTrue(first.isShowing());
        assertTrue(activity.firstSourceDone && activity.secondSourceDone);

        ((Button) first.findViewById(2131361917)).performClick();
        assertFalse(first.isShowing());
        for (int i = 0; i < 100 && activity.dialog == first; i++) waitForTasks();
        assertTrue(activity.dialog.isShowing());
        ((Button) activity.dialog.findViewById(2131361918)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchedConfigWithoutTheHeaderIsRefused() throws Exception {
        String[] texts = {"MDEyMzQ1Njc4OWFiY2RlZjAxMjM0NTY3ODlhYmNkZWY=", "MDEyMzQ1Njc4OWFi"};
        for (String text : texts) {
            IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> MyApplication.decodeConfig(text));
            assertEquals("9147016435746067760", refused.getMessage());
        }
        JSONObject settings = MyApplication.settings = new JSONObject();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).get();
        SplashActivity.onConfigResult(activity, texts[0], 1);
        assertSame(settings, MyApplication.settings);
        assertFalse(activity.configReady);
        // The failure dialog waits for the other source, here one with no result
        assertNull(activity.dialog);
        SplashActivity.onConfigResult(activity, "9147010826518779184", 2);
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void backClosesTheOpenDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        View content = LayoutInflater.from(activity).inflate(2131558428, null);
        activity.drawerLayout = (DrawerLayout) content.findViewById(2131362021);
        View drawer = activity.drawerLayout.findDrawerWithGravity(8388611);
        new MenuClickListener(activity, 5).onClick(null);
        assertTrue(DrawerLayout.isDrawerOpen(drawer));
        activity.onBackPressed();
        assertFalse(DrawerLayout.isDrawerOpen(drawer));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startAsksForTheVpnThenTestsTheServersFromSettingsAndConnects() throws Exception {
        // MainActivity stops in applyLocale, so the views and the launcher its onCreate makes are given here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        View content = LayoutInflater.from(activity).inflate(2131558428, null);
        activity.statusText = (TextView) content.findViewById(2131362398);
        activity.startButton = (MaterialButton) content.findViewById(2131362112);
        activity.progressBar = (ProgressBar) content.findViewById(2131362230);
        activity.activityLauncher = activity.mActivityResultRegistry.register("activity_rq#0", activity, new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(activity, 1));
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            JSONArray servers = new JSONArray().put("trojan://pw@127.0.0.1:" + server.getLocalPort() + "#local");
            MyApplication.settings = new JSONObject().put("9147014429996340528", 0).put("9147012458606351664", servers);
            Intent permission = new Intent("vpn.permission");
            ShadowVpnService.setPrepareResult(permission);
            new MenuClickListener(activity, 7).onClick(null);
            assertSame(permission, shadowOf(activity).getNextStartedActivityForResult().intent);
            // Granted: the server test starts and stops at its status text (a hidden language index)
            NumberFormatException stop = assertThrows(NumberFormatException.class, () -> shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null));
            assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f -> f.getMethodName().equals("startServerTest")));
            assertSame(servers, AngApplication.serverArray);

            // What startServerTest goes on to run: one ping thread a server and the PingTask.
            activity.testStartTime = System.currentTimeMillis();
            MmkvManager.INSTANCE.encodeServerTestDelayMillis("0", -1);
            // a second, warm connect to the loopback server takes under 1 ms
            for (int i = 0; i < 2; i++) new ServerPingRunnable(activity, 0).run();
        }
        assertTrue(MmkvManager.INSTANCE.decodeServerTestDelayMillis("0") > 0);
        new PingTask(activity).run();
        assertTrue(activity.testFinished);
        assertEquals(100, activity.progressBar.getProgress());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.sessionActive);
        assertEquals(V2RayVpnService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
