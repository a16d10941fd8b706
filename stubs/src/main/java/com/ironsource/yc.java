// Stand-in for ironSource internals: the test suite's activity (a), container (c) and view (d).
package com.ironsource;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class yc {
    public WeakReference a;
    public ViewGroup c;
    public View d;
}
