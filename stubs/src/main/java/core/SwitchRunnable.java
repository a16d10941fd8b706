// Stand-in for the runnables androidx.core's ActivityRecreator posts around a recreate.
package core;

import android.app.Application;

import androidx.core.app.ActivityRecreator.LifecycleCheckCallbacks;

public final class SwitchRunnable implements Runnable {
    private final Object first;
    private final int kind;
    private final Object second;

    public SwitchRunnable(Object first, int kind, Object second, boolean flag) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 8) {
            ((LifecycleCheckCallbacks) first).currentlyRecreatingToken = second;
        } else if (kind == 9) {
            ((Application) first).unregisterActivityLifecycleCallbacks((LifecycleCheckCallbacks) second);
        }
    }
}
