// Stand-in for ironSource internals: a deferred SDK task whose body is a().
package com.ironsource;

public abstract class kc implements Runnable {

    public abstract void a();

    @Override
    public void run() {
        a();
    }
}
