/*
 * Kotlin function reference bound to a c3 receiver: invoke takes field a from the given g_2
 * result, passes it with the receiver to the static c3.b, and returns Unit.
 */
package app.callbacks;

import com.ironsource.c3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ValueAppliedFunction extends FunctionReferenceImpl implements Function1 {
    public final void apply(Object value) {
        c3.b((c3) this.receiver, value);
    }

    @Override
    public Object invoke(Object result) {
        this.apply(((C1.g_2) result).a);
        return Unit.INSTANCE;
    }

    public ValueAppliedFunction(String name, Object receiver, String signature) {
        super(1, receiver, c3.class, name, signature, 0);
    }
}
