// Stand-in for WorkManager's SettableFuture: completed once, with a value or a failure.
package futures;

public final class ResultFuture {
    private boolean done;
    private Object value;
    private Throwable failure;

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
