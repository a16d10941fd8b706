package helpers;

import com.zentetro.blu.MyApplication;
import com.zentetro.blu.activity.SplashActivity;

import java.net.InetAddress;
import java.net.URL;

/**
 * Resolves the config hosts while the splash starts, so that the ConfigFetchTasks connect at once.
 */
public final class ConfigHostResolver extends Thread {
    public final SplashActivity activity;

    public ConfigHostResolver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String[] urls = MyApplication.loadStringArray();
        for (int i = 0; urls != null && i < urls.length; i++) {
            try {
                InetAddress.getAllByName(new URL(urls[i]).getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
