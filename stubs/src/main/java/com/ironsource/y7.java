// Stand-in for ironSource internals: a UI-ready listener.
package com.ironsource;

public interface y7 {
    void onUIReady();
}
