// Stand-in for ironSource internals: a set of values that callbacks apply (b) and remove (a).
package com.ironsource;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class c3 {

    public final Set<Object> values = ConcurrentHashMap.newKeySet();

    public static void a(c3 set, Object value) {
        set.values.remove(value);
    }

    public static void b(c3 set, Object value) {
        set.values.add(value);
    }
}
