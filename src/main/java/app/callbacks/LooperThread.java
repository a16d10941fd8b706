/*
 * Thread running its own Looper with a Handler bound to it; getHandler returns null until run has
 * created that Handler.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

public final class LooperThread extends Thread {
    public Handler handler;

    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.handler = new Handler();
        Looper.loop();
    }
}
