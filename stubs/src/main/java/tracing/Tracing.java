// Stand-in for androidx.core's TraceCompat.
package tracing;

import android.os.Trace;

public final class Tracing {
    public static void begin(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void end() {
        Trace.endSection();
    }
}
