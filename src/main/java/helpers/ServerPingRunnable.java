package helpers;

import com.zentetro.blu.AngApplication;
import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.util.SpeedtestUtil;

/**
 * Tests one server of the list (a timed TCP connect, its delay stored under its index) and counts
 * it as tested.
 */
public final class ServerPingRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;

    public ServerPingRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            SpeedtestUtil.INSTANCE.testServer(String.valueOf(index), AngApplication.serverArray.getString(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (activity) {
            activity.testedCount++;
        }
    }
}
