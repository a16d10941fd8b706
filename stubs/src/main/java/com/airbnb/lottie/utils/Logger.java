// Stand-in for Lottie's Logger.
package com.airbnb.lottie.utils;

import android.util.Log;

public final class Logger {
    // the callers pass no message, so there is nothing to print
    public static void debug() {
    }

    public static void warning(String message) {
        Log.w("LOTTIE", message);
    }
}
