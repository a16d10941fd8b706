package util;

import android.util.Log;

public final class RadixUtils {

    public static void log(int priority, String tag, String message) {
        Log.println(priority, "CAS.AI", tag + message);
    }
}
