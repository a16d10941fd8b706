package util;

/**
 * A mutable slot; its callers keep a WeakReference in it.
 */
public final class RefSlot {

    public Object value;

    public RefSlot(Object value, int kind) {
        this.value = value;
    }
}
