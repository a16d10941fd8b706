/*
 * Runnable that initializes one network provider. It logs the start, builds AdData from the
 * settings, and gets an adapter for them. It then calls the adapter's init with the application
 * context and logs completion with the thread name.
 */
package app.callbacks;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.model.NetworkSettings;

public final class ProviderInitTask implements Runnable {
    public final com.ironsource.v1_2 owner;
    public final NetworkSettings settings;

    public ProviderInitTask(com.ironsource.v1_2 owner, NetworkSettings settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void run() {
        com.ironsource.v1_2 owner = this.owner;
        IronLog.INTERNAL.verbose(owner.s("Start initializing provider " + settings.getProviderInstanceName() + " on thread " + Thread.currentThread().getName()));
        AdData adUnitLoadData = owner.h(this.settings, owner.o.p());
        // When no adapter is returned, the init step is skipped, but the completion log is still
        // written.
        AdapterBaseInterface adapter = com.ironsource.mediationsdk.c_2.b().b(this.settings, owner.o.b(), owner.h());
        if (adapter != null) {
            try {
                adapter.init(adUnitLoadData, ContextProvider.getInstance().getApplicationContext(), null);
            } catch (Exception e) {
                owner.s.k.c("initProvider - exception while calling networkAdapter.init with " + this.settings.getProviderName() + " - " + e);
            }
        }

        IronLog.INTERNAL.verbose(owner.s("Done initializing provider " + settings.getProviderInstanceName() + " on thread " + Thread.currentThread().getName()));
    }
}
