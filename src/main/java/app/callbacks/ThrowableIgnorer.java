/*
 * Single-argument Kotlin lambda that accepts a Throwable, discards it and returns Unit; it fits
 * anywhere an error handler is required but no action is wanted.
 */
package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ThrowableIgnorer extends Lambda implements Function1 {
    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer(1);

    public final void ignore(Throwable error) {
    }

    @Override
    public Object invoke(Object error) {
        this.ignore((Throwable) error);
        return Unit.INSTANCE;
    }

    public ThrowableIgnorer(int arity) {
        super(arity);
    }
}
