// Stand-in for Picasso: cache hit (0) and miss (1) counts, kept by a handler.
package com.squareup.picasso;

import android.os.Handler;
import android.os.Looper;

public class Stats {

    public int hits;
    public int misses;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 0) {
            hits++;
        } else {
            misses++;
        }
        return true;
    });
}
