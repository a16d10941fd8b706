// Stand-in for WorkManager's Operation.State.FAILURE.
package androidx.work;

import operations.OperationState;

public final class q_2 extends OperationState {
    public final Throwable l;

    public q_2(Throwable l) {
        this.l = l;
    }
}
