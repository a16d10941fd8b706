/*
 * Runs one of three initialization steps on a MediationNetworkAdapter, chosen by mode: 0 checks
 * for a timeout, 1 starts initialization, and any other value restores an adapter from state 52 to
 * state 1.
 */
package com.velvovik.mediation;

import android.util.Log;

import com.velvovik.internal.services.ServiceLocator;

import format.LogFormat;

import kotlin.jvm.internal.Intrinsics;

public final class InitTask implements Runnable {

    public final int mode;
    public final MediationNetworkAdapter owner;

    public InitTask(int mode, MediationNetworkAdapter owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MediationNetworkAdapter adapter = owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                try {
                    // Only an adapter that is still uninitialized and in state 2 is timed out; a
                    // throwable from the timeout handler is logged with the network name and
                    // swallowed.
                    if (!adapter.isInitialized() && adapter.getState$com_velvovik_sdk_android() == 2) {
                        adapter.onInitializeTimeout();
                    }
                } catch (Throwable th) {
                    Log.e("CAS.AI", LogFormat.appendBracketed(new StringBuilder("Initialization ["), adapter.getNetwork(), "] timeout error").append(": ").append(th.getClass().getName()).toString(), th);
                }
                return;
            case 1:
                MediationNetworkAdapter adapter2 = owner;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                adapter2.startInitialization();
                return;
            default:
                MediationNetworkAdapter adapter3 = owner;
                Intrinsics.checkNotNullParameter(adapter3, "this$0");
                // Any state other than 52 is left alone; the restore clears the error message and
                // logs only in debug mode.
                if (adapter3.getState$com_velvovik_sdk_android() == 52) {
                    adapter3.setState$com_velvovik_sdk_android(1);
                    adapter3.setErrorMessage$com_velvovik_sdk_android(null);
                    if (ServiceLocator.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "Initialization [" + adapter3.getNetwork() + "] Restored");
                    }
                }
                return;
        }
    }
}
