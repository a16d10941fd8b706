// Stand-in for androidx.lifecycle.LifecycleRegistry: hands each event of its owner to the observers.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final CopyOnWriteArrayList<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.addIfAbsent(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    // The observers here are all DefaultLifecycleObservers.
    public void handleLifecycleEvent(Lifecycle.Event event) {
        state = event.getTargetState();
        for (LifecycleObserver item : observers) {
            DefaultLifecycleObserver observer = (DefaultLifecycleObserver) item;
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
