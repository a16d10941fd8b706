// Stand-in for ironSource: ContextProvider, holding the activity the SDK shows on.
package com.ironsource.environment;

import android.app.Activity;
import android.content.Context;

public final class ContextProvider {

    private static final ContextProvider instance = new ContextProvider();

    private Activity activity;
    private Context applicationContext;

    public static ContextProvider getInstance() {
        return instance;
    }

    public void updateActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            applicationContext = activity.getApplicationContext();
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
