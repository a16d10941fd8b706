// Stand-in for androidx.lifecycle.Lifecycle.Event.
package androidx.lifecycle;

public enum m {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP
}
