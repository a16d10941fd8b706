package logging;

import android.util.Log;

public final class LogUtils {

    public static void log(int priority, String tag, String message) {
        Log.println(priority, "CAS.AI", tag + message);
    }
}
