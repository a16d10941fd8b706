package com.velvovik.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.velvovik.internal.impl.AdsManagerImpl;
import com.velvovik.internal.services.HttpResponse;
import com.velvovik.internal.services.PrivacyPolicyService;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.internal.services.RequestInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the configuration endpoint for the remote configuration of one manager id, caches the
 * answer and hands it to the manager.
 */
public final class InitRequest {

    private final Context context;
    private final AdsManagerImpl target;
    private String casId;
    private String body;

    public InitRequest(Context context, AdsManagerImpl target) {
        this.context = context;
        this.target = target;
    }

    public void prepare(Context context, int enabledTypes, String casId) throws Exception {
        this.casId = casId;
        RequestInfo request = ServiceLocator.requestInfo;
        PrivacyPolicyService privacy = ServiceLocator.privacy;
        JSONObject json = new JSONObject()
                .put("id", casId)
                .put("types", enabledTypes)
                .put("sdk", "3.6.0")
                .put("bundle", context.getPackageName())
                .put("device", ServiceLocator.deviceInfo.deviceId)
                .put("ipv4", request.ipv4)
                .put("ipv6", request.ipv6)
                .put("consent", privacy.consentStatus)
                .put("age", privacy.ageStatus)
                .put("meta", new JSONObject(ServiceLocator.metadata));
        if (request.includes != null) json.put("include", new JSONArray(request.includes));
        if (request.excludes != null) json.put("exclude", new JSONArray(request.excludes));
        if (request.extras != null) json.put("extra", new JSONArray(request.extras));
        body = json.toString();
    }

    public void run() throws Exception {
        String endpoint = ServiceLocator.requestInfo.endpoint;
        // A fresh process knows no endpoint yet: ask the one of the config the manager holds
        if (endpoint == null) endpoint = target.remoteConfig.endpoint;
        HttpResponse response = endpoint != null ? post(endpoint) : null;
        if (response == null || response.error != null) {
            RemoteConfig cached = SdkUtils.readCachedConfig(context, SdkUtils.configName(casId));
            target.applyRemoteConfig(cached, "Connection failed");
            return;
        }
        if (response.code != 200 || response.body == null)
            throw new IllegalStateException("Response code " + response.code);
        RemoteConfig config = new Gson().fromJson(response.body, RemoteConfig.class);
        config.savedTime = System.currentTimeMillis();
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), SdkUtils.configName(casId)))) {
            out.write(new Gson().toJson(config).getBytes("UTF-8"));
        } catch (Throwable e) {
            SdkUtils.logError(e, "Save config failed: ", e);
        }
        target.applyRemoteConfig(config, null);
    }

    private HttpResponse post(String endpoint) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            int timeout = ServiceLocator.requestTimeout * 1000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            response.code = connection.getResponseCode();
            if (response.code == 200) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] chunk = new byte[4096];
                    for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
                }
                response.body = buffer.toString("UTF-8");
            }
        } catch (Throwable e) {
            response.error = e;
        } finally {
            if (connection != null) connection.disconnect();
        }
        return response;
    }
}
