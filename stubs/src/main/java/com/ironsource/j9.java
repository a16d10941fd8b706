// Stand-in for ironSource internals: the session timer state listener.
package com.ironsource;

public interface j9 {
    void a();

    void b();

    void c();

    void d();
}
