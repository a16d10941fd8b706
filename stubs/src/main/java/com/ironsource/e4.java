// Stand-in for ironSource internals: a stopwatch started when created.
package com.ironsource;

public class e4 {

    private final long start = System.currentTimeMillis();

    /** Milliseconds since the stopwatch started. */
    public static long a(e4 watch) {
        return System.currentTimeMillis() - watch.start;
    }
}
