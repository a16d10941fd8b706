// Stand-in for WorkManager's Operation.State.SUCCESS.
package androidx.work;

import operations.OperationState;

public final class s_2 extends OperationState {
}
