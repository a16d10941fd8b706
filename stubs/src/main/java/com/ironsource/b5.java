// Stand-in for ironSource internals: the file cache with its metadata store d.
package com.ironsource;

public class b5 {
    public final ea d = new ea();
}
