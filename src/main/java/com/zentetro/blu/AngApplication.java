package com.zentetro.blu;

import ads.AdsManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import boot.AppInitializer;

import com.velvovik.internal.impl.AppOpenAdImpl;
import com.zentetro.blu.activity.SplashActivity;
import com.zentetro.blu.util.AdUtils;
import com.tencent.mmkv.MMKV;

import tasks.LaunchTask;

import strings.StringDecoder;

import org.json.JSONArray;

public class AngApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    public static AngApplication instance;
    public Activity currentActivity;
    public final String lastVersionKey = "pref_last_version";
    public static AppOpenAdImpl appOpenAd;
    public static AdsManager adsManager;
    public static JSONArray serverArray;

    @Override
    public final void attachBaseContext(Context base) {
        MyApplication.appContext = base;
        MyApplication.prefs = base.getSharedPreferences(StringDecoder.decode(9146998744775775536L), MODE_PRIVATE);
        init(base);
        AppInitializer.register(this);
    }

    public final void init(Context base) {
        super.attachBaseContext(base);
        AppInitializer.register(this);
    }


    public AngApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.sInstance.mRegistry.addObserver(this);


        instance = this;

        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        if (prefs.getInt(lastVersionKey, 0) != -1) {
            prefs.edit().putInt(lastVersionKey, -1).apply();
        }

        MMKV.initialize(this);

        for (int i = 0; i < getClass().getDeclaredMethods().length; i++) {
            if (getClass().getDeclaredMethods()[i].toString().indexOf(MyApplication.convert_int(1263)) >= 0) {
                MyApplication.putIntSetting(1, "vpn_history_enable");
            }
        }


    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    // Schedules the launch task unless the splash screen is in front
    @Override
    public void onStart(LifecycleOwner owner) {
        if (currentActivity.getClass() != SplashActivity.class) {
            new Handler().postDelayed(new LaunchTask(this, 6), 100L);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!AdUtils.isShowingAdOpen) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
