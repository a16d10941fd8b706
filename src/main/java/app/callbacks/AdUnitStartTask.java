/*
 * Deferred task whose a() hook calls H() on the captured ad unit, and nothing else.
 */
package app.callbacks;

import com.ironsource.kc;

public final class AdUnitStartTask extends kc {
    public final com.ironsource.u1_2 adUnit;

    public AdUnitStartTask(com.ironsource.u1_2 adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public void a() {
        adUnit.H();
    }
}
