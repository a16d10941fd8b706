package com.velvovik.sdk.base;

import runtime.Checks;

import android.os.HandlerThread;
import android.os.Looper;

import com.velvovik.internal.impl.i_2;
import com.velvovik.internal.impl.j_2;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class a_2 {

    public static final i_2 b;
    public static final ThreadPoolExecutor c;
    public static final i_2 a;

    // Runs the callable on the main thread and waits for it; a timeout of 0 waits without limit
    public static void a(long timeoutSeconds, Callable callable) {
        try {
            if (Checks.areEqual(b.getLooper(), Looper.myLooper())) {
                callable.call();
                return;
            }
            FutureTask futureTask = new FutureTask<>(callable);
            b.post((Runnable)futureTask);
            if(timeoutSeconds == 0L) futureTask.get();
            else futureTask.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static b_2 b(int delayMillis, Runnable action) {
        Checks.requireParam(action, "action");
        return b.b(delayMillis, action);
    }

    public static void c(Runnable action) {
        Checks.requireParam(action, "action");
        b.b(0, action);
    }

    public static b_2 d(int delayMillis, Runnable action) {
        Checks.requireParam(action, "action");
        return a.b(delayMillis, action);
    }

    public static void e(Runnable action) {
        Checks.requireParam(action, "action");
        a.post(action);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        HandlerThread handlerThread = new HandlerThread("CASHandler");
        // Handler on the main thread
        Looper mainLooper = Looper.getMainLooper();
        Checks.requireValue(mainLooper, "getMainLooper()");
        b = new i_2(mainLooper, 0);
        // Worker pool
        c = new ThreadPoolExecutor(4, 4, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new j_2());
        c.allowCoreThreadTimeOut(true);
        // Handler on a dedicated background thread
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        Checks.requireValue(looper, "handlerThread.looper");
        a = new i_2(looper, 0);
    }
}
