/*
 * Zero-argument Kotlin lambda, shared as a single INSTANCE, that builds a new I_2 on each invoke.
 */
package app.callbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ObjectFactory extends Lambda implements Function0 {
    public static final ObjectFactory INSTANCE = new ObjectFactory(0);

    @Override
    public final com.ironsource.I_2 invoke() {
        return new com.ironsource.I_2();
    }

    public ObjectFactory(int arity) {
        super(arity);
    }
}
