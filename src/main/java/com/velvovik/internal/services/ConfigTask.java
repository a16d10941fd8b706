package com.velvovik.internal.services;

import com.velvovik.mediation.MediationNetworkAdapter;

import java.util.HashMap;

/**
 * Kind 0: tells every created adapter that the debug mode changed.
 */
public final class ConfigTask implements Runnable {

    private final int kind;

    public ConfigTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0) return;
        HashMap<String, MediationNetworkAdapter> adapters = (HashMap<String, MediationNetworkAdapter>) ServiceLocator.adapters.value;
        for (MediationNetworkAdapter adapter : adapters.values()) {
            if (adapter != null) adapter.onDebugModeChanged(ServiceLocator.debugMode);
        }
    }
}
