package com.velvovik.internal.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Watches connectivity; the state is true until the system says otherwise.
 */
public final class NetworkStateManager extends ConnectivityManager.NetworkCallback {

    private final Context context;
    private volatile boolean connected = true;

    public NetworkStateManager(Context app, Handler handler) {
        this.context = app;
        if (app == null) return;
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        manager.registerDefaultNetworkCallback(this, handler);
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onAvailable(Network network) {
        connected = true;
    }

    @Override
    public void onLost(Network network) {
        connected = false;
    }
}
