// Stand-in for ironSource internals: placement data.
package com.ironsource;

public class la {

    public final String name;

    public la(String name) {
        this.name = name;
    }
}
