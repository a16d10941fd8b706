package helpers;

import android.os.AsyncTask;

import com.zentetro.blu.MyApplication;
import com.zentetro.blu.activity.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;

import strings.StringDecoder;

/**
 * Fetches the remote config text for SplashActivity.onConfigResult: kind 1 (source 1) from a
 * random one of the stored URLs, kind 0 (source 2) from the first. A failed fetch reports the
 * sentinel that onConfigResult treats as no result.
 */
public final class ConfigFetchTask extends AsyncTask<Void, Void, String> {
    public final SplashActivity activity;
    public final int kind;

    public ConfigFetchTask(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected final String doInBackground(Void... voids) {
        try {
            String[] urls = MyApplication.loadStringArray();
            URL url = new URL(kind == 1 ? MyApplication.pickRandom(new JSONArray(Arrays.asList(urls))) : urls[0]);
            HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.buildUniqueUrl(url.toString())).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(MyApplication.createHostVerifier(url.getHost()));
            }
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode(9147010826518779184L);
        }
    }

    @Override
    protected final void onPostExecute(String response) {
        SplashActivity.onConfigResult(activity, response, kind == 1 ? 1 : 2);
    }
}
