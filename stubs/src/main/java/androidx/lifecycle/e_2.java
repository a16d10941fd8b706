// Stand-in for androidx.lifecycle.DefaultLifecycleObserver: a create, h start, e resume, d pause, f stop, b destroy.
package androidx.lifecycle;

public interface e_2 {
    void a(LifecycleOwner owner);

    void b(LifecycleOwner owner);

    void d(LifecycleOwner owner);

    void e(LifecycleOwner owner);

    void f(LifecycleOwner owner);

    void h(LifecycleOwner owner);
}
