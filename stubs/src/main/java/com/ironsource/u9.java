// Stand-in for ironSource internals: a session with its store (a), tick task (b), clock (c), state (f).
package com.ironsource;

public abstract class u9 {

    public Store a;
    public Runnable b;
    public Clock c;
    public Object f;

    /** Resumes the session from the given time. */
    public abstract void c(long time);

    /** Pauses the session. */
    public abstract void d();

    public interface Store {
        void b(Object state);
    }

    public interface Clock {
        long a();

        void b();

        void b(long time);

        void c(long time);
    }
}
