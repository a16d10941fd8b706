// Stand-in for ironSource internals: the event sink.
package com.ironsource;

import java.util.HashMap;

public interface a0_2 {
    void a(y_2 event, HashMap params, long timestamp);
}
