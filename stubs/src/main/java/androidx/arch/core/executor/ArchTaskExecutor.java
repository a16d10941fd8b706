// Stand-in for androidx.arch.core's ArchTaskExecutor.
package androidx.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

public final class ArchTaskExecutor {
    private static volatile ArchTaskExecutor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ArchTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (instance == null) {
                    instance = new ArchTaskExecutor();
                }
            }
        }
        return instance;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
