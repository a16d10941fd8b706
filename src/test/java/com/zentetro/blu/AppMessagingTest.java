package com.zentetro.blu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zentetro.blu.activity.SplashActivity;
import com.zentetro.blu.dto.AppInfo;
import com.zentetro.blu.service.V2RayTestService;
import com.zentetro.blu.util.AppManagerUtil;
import com.zentetro.blu.util.MessageUtil;
import com.zentetro.blu.util.MmkvManager;
import com.zentetro.blu.util.MyContextWrapper;

import helpers.DispatchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import reactive.AppListEmitter;

import strings.StringDecoder;

// Keys and values below are the placeholders that the stand-in decoder gives for the hidden strings.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMessagingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyApplication.appContext = app;
        MyApplication.prefs = app.getSharedPreferences("test", 0);
        com.tencent.mmkv.MMKV.initialize(app);
    }

    @Test
    public void dataMessageStoresTheValue() {
        Map<String, String> data = new HashMap<>();
        data.put("9146989862783407408", "9146989832718636336");
        data.put("9146989781179028784", "value");
        new MyFirebaseMessagingService().handleDataMessage(data);
        assertTrue(MyApplication.prefs.contains(StringDecoder.decode(9146989708164584752L)));
    }

    @Test
    public void notificationMessageIsPostedAndItsTapRoutesToSplash() throws Exception {
        JSONObject body = new JSONObject().put("title", "T").put("message", "M").put("9146997151342908720", "9146997129868072240");
        Map<String, String> data = new HashMap<>();
        data.put("9146989862783407408", "other");
        data.put("9146989686689748272", "9146989656624977200");
        data.put("9146989600790402352", body.toString());
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.handleDataMessage(data);
        for (int i = 0; i < 50 && shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(StartPendingActivity.class.getName(), tap.getComponent().getClassName());

        StartPendingActivity trampoline = Robolectric.buildActivity(StartPendingActivity.class, tap).create().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        StartPendingActivity2 second = Robolectric.buildActivity(StartPendingActivity2.class).create().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newTokenSubscribesTheTopics() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token");
        assertTrue(FirebaseMessaging.getInstance().topics.contains(StringDecoder.decode(9146989931502884144L) + app.getPackageName()));
        assertTrue(FirebaseMessaging.getInstance().topics.contains(StringDecoder.decode(9146989910028047664L)));
    }

    @Test
    public void appListHoldsAppsWithThePermission() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.browser";
        info.requestedPermissions = new String[]{"9147050460476986672"};
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        final ArrayList<AppInfo> emitted = new ArrayList<>();
        new DispatchHelper(app).subscribe(new AppListEmitter() {
            @Override
            public void emit(ArrayList<AppInfo> apps) {
                emitted.addAll(apps);
            }
        });
        assertEquals(1, emitted.size());
        assertEquals("org.example.browser", emitted.get(0).packageName);
        AppManagerUtil.INSTANCE.rxLoadNetworkAppList(app);
    }

    @Test
    public void localeWrapSetsTheLocale() {
        Context wrapped = MyContextWrapper.Companion.wrap(app, Locale.FRENCH);
        assertEquals(Locale.FRENCH, wrapped.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void messagesAreSentAndTheTestServiceReports() throws Exception {
        MessageUtil.INSTANCE.sendMsg2UI(app, 11, "");
        MessageUtil.INSTANCE.sendMsg2Service(app, 1, "");
        MessageUtil.INSTANCE.sendMsg2TestService(app, 7, new Pair<>("3", "trojan://pw@localhost:1#A"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(StringDecoder.decode(9147058371806745904L), sent.get(0).getAction());
        assertEquals(StringDecoder.decode(9147058556490339632L), sent.get(1).getAction());
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(V2RayTestService.class.getName(), request.getComponent().getClassName());

        MmkvManager.INSTANCE.encodeServerTestDelayMillis("3", 5);
        Robolectric.buildService(V2RayTestService.class, request).create().startCommand(0, 1);
        for (int i = 0; i < 200 && MmkvManager.INSTANCE.decodeServerTestDelayMillis("3") == 5; i++) {
            Thread.sleep(20);
        }
        assertEquals(-1, MmkvManager.INSTANCE.decodeServerTestDelayMillis("3"));
    }
}
