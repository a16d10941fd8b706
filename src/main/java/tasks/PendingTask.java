package tasks;

// Type of SplashActivity.pendingTask, a field nothing sets.
public final class PendingTask {
}
