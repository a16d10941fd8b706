// Stand-in for androidx.core's TraceCompat.
package androidx.core.os;

import android.os.Trace;

public final class TraceCompat {
    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
