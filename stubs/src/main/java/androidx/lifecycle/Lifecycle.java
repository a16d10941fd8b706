// Stand-in for androidx.lifecycle.Lifecycle (its Event only).
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP
    }
}
