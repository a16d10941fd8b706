// Stand-in for ironSource internals: a provider made by a supplier with an optional source.
package com.ironsource;

public class ca {

    public ca(Object source) {
    }
}
