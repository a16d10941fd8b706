package com.velvovik.internal.services;

import com.velvovik.mediation.MediationNetworkAdapter;

import java.util.HashMap;

/**
 * Tells every created adapter that the debug mode changed (kind 0, the only one used).
 */
public final class ConfigTask implements Runnable {

    public ConfigTask(int kind) {
    }

    @Override
    public void run() {
        HashMap<String, MediationNetworkAdapter> adapters = (HashMap<String, MediationNetworkAdapter>) ServiceLocator.adapters.value;
        for (MediationNetworkAdapter adapter : adapters.values()) {
            if (adapter != null) adapter.onDebugModeChanged(ServiceLocator.debugMode);
        }
    }
}
