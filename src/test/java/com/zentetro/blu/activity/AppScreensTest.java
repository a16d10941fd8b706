package com.zentetro.blu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.O_2;
import androidx.lifecycle.H_2;
import androidx.lifecycle.e_2;
import androidx.lifecycle.t_2;

import com.zentetro.blu.AngApplication;
import com.zentetro.blu.MyApplication;

import e.p_2;

import helpers.MenuClickListener;
import helpers.PingTask;
import helpers.ServerPingRunnable;

import android.widget.ProgressBar;

import com.zentetro.blu.util.MmkvManager;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import runnables.ActionRunnable;

@RunWith(RobolectricTestRunner.class)
@Config(application = AngApplication.class)
public class AppScreensTest {

    @Test
    public void processOwnerSendsStartToTheAppWhenAnActivityStarts() throws Exception {
        MyApplication.settings = new JSONObject();
        List<String> events = new ArrayList<>();
        H_2.i.f.a(new e_2() {
            public void a(t_2 owner) { events.add("create"); }
            public void b(t_2 owner) { events.add("destroy"); }
            public void d(t_2 owner) { events.add("pause"); }
            public void e(t_2 owner) { events.add("resume"); }
            public void f(t_2 owner) { events.add("stop"); }
            public void h(t_2 owner) { events.add("start"); }
        });
        p_2 activity = Robolectric.buildActivity(p_2.class).setup().get();
        assertEquals("[start, resume]", events.toString());
        assertSame(activity, AngApplication.instance.currentActivity);
        // AngApplication.h posted the app-open LaunchTask
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    @Test
    public void backClosesTheOpenDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        View content = LayoutInflater.from(activity).inflate(2131558428, null);
        activity.drawerLayout = (DrawerLayout) content.findViewById(2131362021);
        View drawer = activity.drawerLayout.d(8388611);
        assertNotNull(drawer);
        assertFalse(DrawerLayout.l(drawer));
        new MenuClickListener(activity, 5).onClick(null);
        assertTrue(DrawerLayout.l(drawer));
        activity.onBackPressed();
        assertFalse(DrawerLayout.l(drawer));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launcherDeliversTheResultToItsCallback() {
        p_2 activity = Robolectric.buildActivity(p_2.class).setup().get();
        List<ActivityResult> results = new ArrayList<>();
        ActivityResultLauncher launcher = activity.i.register("activity_rq#" + activity.h.getAndIncrement(), activity, new O_2(2), result -> results.add((ActivityResult) result));
        Intent request = new Intent("request");
        launcher.launch(request);
        Intent data = new Intent("data");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        assertEquals(1, results.size());
        assertEquals(Activity.RESULT_OK, results.get(0).getResultCode());
        assertSame(data, results.get(0).getData());
    }

    @Test
    public void serverTestTimesEachServerThenGoesOnToConnect() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        activity.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        try (ServerSocket server = new ServerSocket(0)) {
            AngApplication.serverArray = new JSONArray().put("trojan://pw@127.0.0.1:" + server.getLocalPort() + "#local");
            activity.testStartTime = System.currentTimeMillis();
            new ServerPingRunnable(activity, 0).run();
        }
        assertEquals(1, activity.testedCount);
        assertTrue(MmkvManager.INSTANCE.decodeServerTestDelayMillis("0") >= 0);
        new PingTask(activity).run();
        assertTrue(activity.testFinished);
        assertFalse(activity.testRunning);
        assertEquals(100, activity.progressBar.getProgress());
    }

    @Test
    public void splashOpensMainOnceDelayAndConfigAreDone() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).get();
        new ActionRunnable(activity, 8).run();
        assertTrue(activity.delayElapsed);
        assertFalse(activity.isFinishing());
        activity.configReady = true;
        new ActionRunnable(activity, 8).run();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
