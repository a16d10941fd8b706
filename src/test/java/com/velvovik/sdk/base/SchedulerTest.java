package com.velvovik.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SchedulerTest {

    @Test
    public void postsToMainAndBackground() throws Exception {
        AtomicReference<Thread> main = new AtomicReference<>();
        TaskScheduler.postMain(() -> main.set(Thread.currentThread()));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), main.get());

        AtomicReference<Thread> background = new AtomicReference<>();
        TaskScheduler.postBackground(() -> background.set(Thread.currentThread()));
        shadowOf(TaskScheduler.worker.getLooper()).idle();
        assertSame(TaskScheduler.worker.getLooper().getThread(), background.get());
        assertTrue(background.get() != main.get());

        AtomicReference<String> pooled = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        TaskScheduler.executor.execute(() -> {
            pooled.set(Thread.currentThread().getName());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(pooled.get().startsWith("CASHandler-"));
    }

    @Test
    public void delayedTaskRunsOnceAndCancels() {
        AtomicInteger count = new AtomicInteger();
        CancellableTask kept = TaskScheduler.postMainDelayed(1000, count::incrementAndGet);
        CancellableTask dropped = TaskScheduler.postMainDelayed(1000, count::incrementAndGet);
        assertTrue(dropped.isActive());
        dropped.cancel();
        assertFalse(dropped.isActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, count.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, count.get());
        assertFalse(kept.isActive());

        CancellableTask background = TaskScheduler.postBackgroundDelayed(500, count::incrementAndGet);
        background.cancel();
        shadowOf(TaskScheduler.worker.getLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, count.get());
    }
}
