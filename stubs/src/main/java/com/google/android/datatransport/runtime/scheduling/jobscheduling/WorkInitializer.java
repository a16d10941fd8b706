// Stand-in for datatransport's WorkInitializer: schedules an upload for every active transport context.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.function.Consumer;

public final class WorkInitializer {
    private final Iterable<?> activeContexts;
    private final Consumer<Object> scheduler;

    public WorkInitializer(Iterable<?> activeContexts, Consumer<Object> scheduler) {
        this.activeContexts = activeContexts;
        this.scheduler = scheduler;
    }

    public static void b(WorkInitializer initializer) {
        synchronized (initializer.activeContexts) {
            for (Object context : initializer.activeContexts) {
                initializer.scheduler.accept(context);
            }
        }
    }
}
