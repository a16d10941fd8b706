// Stand-in for androidx.work's serial executor: runs queued tasks one at a time.
package androidx.work.impl.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor {

    public final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
    public final Executor mExecutor;

    public SerialExecutor(Executor executor) {
        this.mExecutor = executor;
    }

    public synchronized void scheduleNext() {
        Runnable next = mTasks.poll();
        if (next != null) {
            mExecutor.execute(next);
        }
    }
}
