package com.velvovik.internal.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvovik.adapters.admob.DispatchRunnable;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.sdk.base.TaskScheduler;

import dispatch.TaskRunner;

/**
 * Follows the app's activities: pause and resume of the app, the tracked activity stack.
 */
public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public volatile boolean paused;
    public long resumeTime;
    public boolean attached;

    public synchronized void attach(Context context) {
        if (attached) return;
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) return;
        ((Application) app).registerActivityLifecycleCallbacks(this);
        attached = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        TaskScheduler.postMain(new DispatchRunnable(this, activity, 7));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityTracker tracker = ServiceLocator.activityTracker;
        if (tracker != null) TaskScheduler.postMain(new DispatchRunnable(tracker, activity, 8));
    }

    /**
     * The launcher activity created again while an ad is on screen means the ad's screen is gone:
     * unless the ad closes first, its impression fails a second later.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AdPresenter presenter = AdPresenter.activeInstance;
        Intent intent = activity.getIntent();
        if (presenter != null && AdPresenter.timeoutTask == null && intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            AdPresenter.timeoutTask = TaskScheduler.postMainDelayed(1000, new TaskRunner(presenter, 7));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
