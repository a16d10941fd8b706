package listeners;

import app.mediation.MediationHolder;

/**
 * Listener list: nodes of (listener, next) from head, appended at the tail.
 */
public final class ListenerHolder {

    public volatile Object head;

    public synchronized void add(Object listener) {
        MediationHolder node = new MediationHolder(listener, null, 6);
        if (head == null) {
            head = node;
            return;
        }
        MediationHolder last = (MediationHolder) head;
        while (last.extra != null) last = (MediationHolder) last.extra;
        last.extra = node;
    }
}
