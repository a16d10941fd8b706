package helpers;

import com.zentetro.blu.AngApplication;
import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.util.SpeedtestUtil;

/**
 * Follows a server test on the progress bar until every server is tested or the time is up, then
 * goes on to connect (StatusRunnable mode 1).
 */
public final class PingTask extends Thread {
    private static final long TIMEOUT_MS = 10000L;
    public final MainActivity activity;

    public PingTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.testRunning = true;
        int total = AngApplication.serverArray.length();
        try {
            while (System.currentTimeMillis() - activity.testStartTime < TIMEOUT_MS) {
                int tested;
                synchronized (activity) {
                    tested = activity.testedCount;
                }
                if (tested >= total) {
                    break;
                }
                activity.progressBar.setProgress(tested * 100 / total);
                Thread.sleep(200L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Tests still connecting are given up
        SpeedtestUtil.INSTANCE.closeAllTcpSockets();
        activity.progressBar.setProgress(100);
        activity.testFinished = true;
        activity.testRunning = false;
        activity.handler.post(new StatusRunnable(activity, 1));
    }
}
