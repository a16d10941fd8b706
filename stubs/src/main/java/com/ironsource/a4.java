// Stand-in for ironSource internals: an HTTP response status.
package com.ironsource;

public class a4 {

    private final int status;

    public a4(int status) {
        this.status = status;
    }

    public int b() {
        return status;
    }
}
