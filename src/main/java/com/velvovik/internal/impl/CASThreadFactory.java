/*
 * Wraps the default executor thread factory and renames every thread it creates to "CASHandler-"
 * plus a per-factory counter starting at 1, so the third thread is named CASHandler-3.
 */
package com.velvovik.internal.impl;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

public final class CASThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCount = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable r) {
        Intrinsics.checkNotNullParameter(r, "r");
        Thread thread = this.defaultFactory.newThread(r);
        // The atomic counter keeps names distinct when several threads are created concurrently.
        int value = this.threadCount.incrementAndGet();
        thread.setName("CASHandler-" + value);
        return thread;
    }
}
