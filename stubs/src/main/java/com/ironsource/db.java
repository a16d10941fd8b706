// Stand-in for ironSource internals: a file-download listener.
package com.ironsource;

public interface db {
    void a(o7 file);

    void a(o7 file, g7 error);
}
