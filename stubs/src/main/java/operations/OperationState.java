// Stand-in for WorkManager's Operation.State.
package operations;

public abstract class OperationState {
}
