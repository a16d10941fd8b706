// Stand-in for WorkManager's SettableFuture: completed once, with a value or a failure.
package androidx.work.impl.utils.futures;

public final class SettableFuture {
    private boolean done;
    private Object value;
    private Throwable failure;

    private SettableFuture() {
    }

    public static SettableFuture create() {
        return new SettableFuture();
    }

    public synchronized boolean set(Object value) {
        if (done) {
            return false;
        }
        done = true;
        this.value = value;
        return true;
    }

    public synchronized boolean setException(Throwable failure) {
        if (done) {
            return false;
        }
        done = true;
        this.failure = failure;
        return true;
    }
}
