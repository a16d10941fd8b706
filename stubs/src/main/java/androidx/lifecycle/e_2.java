// Stand-in for androidx.lifecycle.DefaultLifecycleObserver: a create, h start, e resume, d pause, f stop, b destroy.
package androidx.lifecycle;

public interface e_2 {
    void a(t_2 owner);

    void b(t_2 owner);

    void d(t_2 owner);

    void e(t_2 owner);

    void f(t_2 owner);

    void h(t_2 owner);
}
