// Stand-in for ironSource internals: retries a unit's provider initialization.
package app.callbacks;

import com.ironsource.v1_2;

public final class ProviderRetryRunnable implements Runnable {

    private final v1_2 owner;

    public ProviderRetryRunnable(v1_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.t();
    }
}
