package com.zentetro.blu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.activity.SplashActivity;

public class StartPendingActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (MyApplication.mainActivity == null || MyApplication.mainActivity.isDestroyed()) {

            intent = new Intent(MyApplication.appContext, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } else {

            intent = new Intent(MyApplication.appContext, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
