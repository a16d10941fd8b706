package com.zentetro.blu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.activity.SplashActivity;
import com.zentetro.blu.dto.AppInfo;
import com.zentetro.blu.service.V2RayTestService;
import com.zentetro.blu.util.AppManagerUtil;
import com.zentetro.blu.util.MessageUtil;
import com.zentetro.blu.util.MmkvManager;
import com.zentetro.blu.util.MyContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.StringDecoder;

// Keys and values below are the placeholders that the stand-in decoder gives for the hidden strings.
@RunWith(RobolectricTestRunner.class)
public class AppMessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dataMessageStopsAtTheHiddenSwitchAndItsHandlerStoresTheValue() {
        Bundle bundle = new Bundle();
        bundle.putString("9146989862783407408", "9146989832718636336");
        bundle.putString("9146989781179028784", "value");
        RemoteMessage message = new RemoteMessage(bundle);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // the on/off switch is a stored int, which getIntSetting cannot read
        service.onMessageReceived(message);
        assertFalse(MyApplication.prefs.contains("9146989708164584752"));
        service.handleDataMessage(message.getData());
        assertTrue(MyApplication.prefs.contains("9146989708164584752"));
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
        MyApplication.mainActivity = null;
        StartPendingActivity2 second = Robolectric.buildActivity(StartPendingActivity2.class).create().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        MyApplication.mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        second = Robolectric.buildActivity(StartPendingActivity2.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newTokenSubscribesTheTopics() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token");
        assertTrue(FirebaseMessaging.getInstance().topics.contains(StringDecoder.decode(9146989931502884144L) + app.getPackageName()));
        assertTrue(FirebaseMessaging.getInstance().topics.contains(StringDecoder.decode(9146989910028047664L)));
    }

    @Test
    public void appListHoldsTheAppsWithThePermission() {
        for (String name : new String[]{"org.example.browser", "org.example.offline"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.requestedPermissions = name.endsWith("browser") ? new String[]{"9147050460476986672"} : new String[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        List<AppInfo> apps = new ArrayList<>();
        AppManagerUtil.INSTANCE.rxLoadNetworkAppList(app).subscribe(apps::addAll);
        assertEquals(1, apps.size());
        assertEquals("org.example.browser", apps.get(0).packageName);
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
        MessageUtil.INSTANCE.sendMsg2TestService(app, 7, new Pair<>("3", "trojan://pw@127.0.0.1:1#A"));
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
