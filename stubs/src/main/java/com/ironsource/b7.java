// Stand-in for ironSource internals: a web view holder with its log tag.
package com.ironsource;

import android.webkit.WebView;

public class b7 {
    public WebView c;
    public String e;
}
