// Stand-in for ironSource internals: a cached file.
package com.ironsource;

import java.io.File;

public class o7 extends File {

    public o7(String parent, String name) {
        super(parent, name);
    }
}
