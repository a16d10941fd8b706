// Stand-in for WorkManager's Operation, with its IN_PROGRESS state.
package androidx.work;

import operations.OperationState;

public interface t_2 {
    OperationState s0 = new OperationState() {
    };
}
