// Stand-in for ironSource internals: placement data.
package com.ironsource;

public class la {

    public la(String name) {
    }
}
