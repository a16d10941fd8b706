// Stand-in for androidx.lifecycle.LifecycleRegistry: hands each event of its owner to the observers.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleRegistry {
    private final LifecycleOwner owner;
    private final CopyOnWriteArrayList<DefaultLifecycleObserver> observers = new CopyOnWriteArrayList<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void addObserver(DefaultLifecycleObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void handleLifecycleEvent(Lifecycle.Event event) {
        for (DefaultLifecycleObserver observer : observers) {
            switch (event) {
                case ON_CREATE: observer.onCreate(owner); break;
                case ON_START: observer.onStart(owner); break;
                case ON_RESUME: observer.onResume(owner); break;
                case ON_PAUSE: observer.onPause(owner); break;
                case ON_STOP: observer.onStop(owner);
            }
        }
    }
}
