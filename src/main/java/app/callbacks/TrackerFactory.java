/*
 * Zero-argument Kotlin lambda, held as a single shared INSTANCE, whose invoke returns a new y3
 * each time it is called.
 */
package app.callbacks;

import com.ironsource.y3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrackerFactory extends Lambda implements Function0 {
    public static final TrackerFactory INSTANCE = new TrackerFactory(0);

    @Override
    public final y3 invoke() {
        return new y3();
    }

    public TrackerFactory(int arity) {
        super(arity);
    }
}
