// Stand-in for material's BottomSheetBehavior (the fields its insets listener reads and writes).
package com.velvovik.internal.consent;

import android.view.View;

import java.lang.ref.WeakReference;

public class n_2 {
    // top system-bar inset
    public int i;
    // bottom gesture inset
    public int g;
    public WeakReference<View> A;
    public int peekHeight;
    // fit to contents
    public boolean a;
    // collapsed offset
    public int o;
    // parent height
    public int z;
    // offset when fit to contents
    public int l;
    // state: 4 collapsed
    public int s = 4;

    // the peek height, raised to clear the gesture inset
    public int a() {
        return Math.max(peekHeight, g);
    }
}
