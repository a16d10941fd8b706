// Stand-in for ironSource internals: a web bridge (c) with its UI-ready flag (f).
package com.ironsource;

import android.webkit.WebView;

public class ld {
    public WebView c;
    public boolean f;

    public interface b {
        void onUIReady();
    }
}
