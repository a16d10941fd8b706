// Stand-in for androidx.arch.core's ArchTaskExecutor.
package executor;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutor {
    private static volatile MainThreadExecutor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (MainThreadExecutor.class) {
                if (instance == null) {
                    instance = new MainThreadExecutor();
                }
            }
        }
        return instance;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
