// Stand-in for ironSource internals: the controller message holder with its message builder b_2.
package com.ironsource.sdk.controller;

public final class m {

    public static final class b_2 {
        private final String name;
        private final int value;

        public b_2(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String a() {
            return name + ":" + value;
        }
    }
}
