/*
 * Base class that forwards an event id and extra parameters to the wrapped reporter, stamped with
 * the current wall-clock time in milliseconds.
 */
package app.callbacks;

import java.util.HashMap;

public abstract class EventReporter {
    public final com.ironsource.a0_2 reporter;

    public EventReporter(com.ironsource.a0_2 reporter) {
        this.reporter = reporter;
    }

    public final void report(com.ironsource.y_2 eventId, HashMap extraParams) {
        reporter.a(eventId, extraParams, System.currentTimeMillis());
    }
}
