package com.velvovik.sdk.base;

import kotlin.jvm.internal.Intrinsics;

import android.os.HandlerThread;
import android.os.Looper;

import com.velvovik.internal.impl.TaskHandler;
import com.velvovik.internal.impl.CASThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskScheduler {

    public static final TaskHandler mainHandler;
    public static final ThreadPoolExecutor executor;
    public static final TaskHandler worker;

    // Runs the callable on the main thread and waits for it; a timeout of 0 waits without limit
    public static void runOnMainAndWait(long timeoutSeconds, Callable callable) {
        try {
            if (Intrinsics.areEqual(mainHandler.getLooper(), Looper.myLooper())) {
                callable.call();
                return;
            }
            FutureTask futureTask = new FutureTask<>(callable);
            mainHandler.post(futureTask);
            if(timeoutSeconds == 0L) futureTask.get();
            else futureTask.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static CancellableTask postMainDelayed(int delayMillis, Runnable action) {
        Intrinsics.checkNotNullParameter(action, "action");
        return mainHandler.postCancellable(delayMillis, action);
    }

    public static void postMain(Runnable action) {
        Intrinsics.checkNotNullParameter(action, "action");
        mainHandler.postCancellable(0, action);
    }

    public static CancellableTask postBackgroundDelayed(int delayMillis, Runnable action) {
        Intrinsics.checkNotNullParameter(action, "action");
        return worker.postCancellable(delayMillis, action);
    }

    public static void postBackground(Runnable action) {
        Intrinsics.checkNotNullParameter(action, "action");
        worker.post(action);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        HandlerThread handlerThread = new HandlerThread("CASHandler");
        // Handler on the main thread
        Looper mainLooper = Looper.getMainLooper();
        Intrinsics.checkNotNullExpressionValue(mainLooper, "getMainLooper()");
        mainHandler = new TaskHandler(mainLooper, 0);
        // Worker pool
        executor = new ThreadPoolExecutor(4, 4, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new CASThreadFactory());
        executor.allowCoreThreadTimeOut(true);
        // Handler on a dedicated background thread
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "handlerThread.looper");
        worker = new TaskHandler(looper, 0);
    }
}
