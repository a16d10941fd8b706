// Stand-in for ironSource internals: a provider made by a supplier with an optional source.
package com.ironsource;

public class ca {

    public final Object source;

    public ca(Object source) {
        this.source = source;
    }
}
