/*
 * Deferred task whose a() hook calls J() on the captured ad unit, and nothing else.
 */
package app.callbacks;

import com.ironsource.kc;

public final class AdUnitStopTask extends kc {
    public final com.ironsource.v1_2 adUnit;

    public AdUnitStopTask(com.ironsource.v1_2 adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public void a() {
        adUnit.J();
    }
}
