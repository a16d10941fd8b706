/*
 * Queued task whose a() hook passes the stored error code and message to the ad unit's J method
 * when it runs.
 */
package app.callbacks;

import com.ironsource.kc;

public final class AdUnitErrorTask extends kc {
    public final com.ironsource.u1_2 adUnit;
    public final int code;
    public final String message;

    public AdUnitErrorTask(com.ironsource.u1_2 adUnit, int code, String message) {
        this.adUnit = adUnit;
        this.code = code;
        this.message = message;
    }

    @Override
    public void a() {
        adUnit.J(code, message);
    }
}
