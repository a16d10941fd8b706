package com.velvovik.internal.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velvovik.mediation.ContextService;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The application context and the stack of resumed activities, last one on top.
 */
public final class ActivityTracker implements ContextService {

    public final ArrayList<Reference<Activity>> activities = new ArrayList<>();
    public WeakReference<Activity> lastActivity;
    public Context applicationContext;

    public ActivityTracker(Context context) {
        applicationContext = context.getApplicationContext();
        if (context instanceof Activity) {
            lastActivity = new WeakReference<>((Activity) context);
            activities.add(lastActivity);
        }
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> last = lastActivity;
        return last != null ? last.get() : null;
    }

    public Application getApplication() {
        return (Application) applicationContext;
    }
}
