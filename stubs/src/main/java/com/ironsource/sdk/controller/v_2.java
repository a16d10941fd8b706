// Stand-in for ironSource internals: the web controller whose messages go to its JS bridge T.
package com.ironsource.sdk.controller;

public class v_2 {

    public final MessageSink T;
    private final int state;

    public v_2(MessageSink sink, int state) {
        this.T = sink;
        this.state = state;
    }

    public int r() {
        return state;
    }

    public interface MessageSink {
        void a(String message);
    }
}
