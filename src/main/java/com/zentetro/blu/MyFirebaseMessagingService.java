package com.zentetro.blu;

import android.content.SharedPreferences;
import android.util.Log;

import app.remote.DeviceInfoTask;
import app.remote.NotificationImageTask;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import strings.StringDecoder;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (MyApplication.getIntSetting(0, StringDecoder.decode(9146990124776412464L)) == 0) return;

            if (remoteMessage.getData().size() > 0) {
                handleDataMessage(remoteMessage.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleDataMessage(Map data) {
        try {
            if (((String) data.get(StringDecoder.decode(9146989862783407408L))).equals(StringDecoder.decode(9146989832718636336L))) {
                String value = (String) data.get(StringDecoder.decode(9146989781179028784L));
                if (value.trim().equals(StringDecoder.decode(9146989759704192304L))) {
                    SharedPreferences.Editor sp = MyApplication.prefs.edit();
                    String key = StringDecoder.decode(9146989729639421232L);
                    sp.remove(key);
                    sp.commit();
                } else MyApplication.putEncodedString(StringDecoder.decode(9146989708164584752L), value);
            } else if (((String) data.get(StringDecoder.decode(9146989686689748272L))).equals(StringDecoder.decode(9146989656624977200L))) {
                String body = (String) data.get(StringDecoder.decode(9146989600790402352L));
                JSONObject object = new JSONObject(body);

                NotificationImageTask task = new NotificationImageTask(this, this, object);
                task.execute(new String[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(StringDecoder.decode(9146990099006608688L), StringDecoder.decode(9146990021697197360L));
        MyApplication.putEncodedString(StringDecoder.decode(9146989995927393584L), token);
        FirebaseMessaging.getInstance().subscribeToTopic(StringDecoder.decode(9146989931502884144L) + getPackageName());
        FirebaseMessaging.getInstance().subscribeToTopic(StringDecoder.decode(9146989910028047664L));

        DeviceInfoTask task = new DeviceInfoTask(this, 0);
        task.execute(new Void[0]);

    }

    @Override
    public void onMessageSent(String msgId) {
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
    }


}
