// Stand-in for okhttp's ConnectionPool: evicts connections idle longer than the keep-alive time.
package okhttp3;

import java.util.ArrayList;

public final class ConnectionPool {
    public final long keepAliveNanos;
    // the times the pooled connections became idle, oldest first
    public final ArrayList<Long> idleAtNanos = new ArrayList<>();

    public ConnectionPool(long keepAliveNanos) {
        this.keepAliveNanos = keepAliveNanos;
    }

    // -1 when the pool is empty, otherwise the nanoseconds until the oldest connection expires
    public synchronized long cleanup(long nowNanos) {
        while (!idleAtNanos.isEmpty() && nowNanos - idleAtNanos.get(0) >= keepAliveNanos) {
            idleAtNanos.remove(0);
        }
        if (idleAtNanos.isEmpty()) {
            return -1L;
        }
        return keepAliveNanos - (nowNanos - idleAtNanos.get(0));
    }
}
