// Stand-in for ironSource: IronLog, writing to the Android log under the log's name.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    CALLBACK, INTERNAL;

    public void info(String message) {
        Log.i("IronSource " + name(), String.valueOf(message));
    }

    public void verbose(String message) {
        Log.v("IronSource " + name(), String.valueOf(message));
    }
}
