package app.callbacks;

import com.ironsource.c3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueAppliedFunction extends O1.h_2 implements Function1 {
    public final void apply(Object value) {
        c3.b((c3) this.b, value);
    }

    @Override
    public Object invoke(Object result) {
        // Unwraps field a of the result before passing it to c3.b with the bound receiver.
        this.apply(((C1.g_2) result).a);
        return Unit.INSTANCE;
    }

    public ValueAppliedFunction(String name, Object receiver, String signature) {
        super(name, receiver, signature);
    }
}
