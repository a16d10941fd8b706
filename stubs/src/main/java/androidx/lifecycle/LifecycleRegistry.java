// Stand-in for androidx.lifecycle.LifecycleRegistry: hands each event of its owner to the observers.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleRegistry {
    private final LifecycleOwner owner;
    private final CopyOnWriteArrayList<e_2> observers = new CopyOnWriteArrayList<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void a(e_2 observer) {
        observers.addIfAbsent(observer);
    }

    public void e(m event) {
        for (e_2 observer : observers) {
            switch (event) {
                case ON_CREATE: observer.a(owner); break;
                case ON_START: observer.h(owner); break;
                case ON_RESUME: observer.e(owner); break;
                case ON_PAUSE: observer.d(owner); break;
                case ON_STOP: observer.f(owner);
            }
        }
    }
}
