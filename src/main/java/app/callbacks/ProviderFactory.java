/*
 * Zero-argument Kotlin lambda, shared through INSTANCE, whose invoke creates a fresh ca built with
 * a null argument on each call.
 */
package app.callbacks;

import com.ironsource.ca;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderFactory extends Lambda implements Function0 {
    public static final ProviderFactory INSTANCE = new ProviderFactory(0);

    @Override
    public final ca invoke() {
        return new ca(null);
    }

    public ProviderFactory(int arity) {
        super(arity);
    }
}
