// Stand-in for ironSource internals: an ad unit that takes start (H) and error (J) signals.
package com.ironsource;

public interface u1_2 {
    void H();

    void J(int code, String message);
}
