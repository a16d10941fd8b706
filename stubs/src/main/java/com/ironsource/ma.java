// Stand-in for ironSource internals: a controller with a deferred step F.
package com.ironsource;

public interface ma {
    void F();
}
