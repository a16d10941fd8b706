package app.remote;

import android.content.Context;
import android.os.AsyncTask;

import com.zentetro.blu.MyApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Sends the push token with the device and install details, encrypted by MyApplication.get_data,
 * to one of the configured backend URLs.
 */
public class DeviceInfoTask extends AsyncTask<Void, Void, Integer> {
    public final Context context;

    public DeviceInfoTask(Context context, int kind) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            JSONObject info = new JSONObject();
            info.put("token", MyApplication.getStringSetting(StringDecoder.decode(9146989995927393584L), ""));
            info.put("package", context.getPackageName());
            info.put("signature", MyApplication.getSignatureHash());
            info.put("installer", MyApplication.getInstallerPackage());
            info.put("sim_operator", MyApplication.getSimOperator(context));
            info.put("sim_country", MyApplication.getSimCountry());
            info.put("device", MyApplication.getDeviceInfo(context));
            String url = MyApplication.buildUniqueUrl(MyApplication.pickRandom(new JSONArray(MyApplication.loadStringArray())));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(MyApplication.get_data(info.toString()).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
