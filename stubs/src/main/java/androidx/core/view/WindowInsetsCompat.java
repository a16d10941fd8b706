// Stand-in for androidx.core's WindowInsetsCompat.
package androidx.core.view;

import android.view.WindowInsets;

public final class WindowInsetsCompat {
    public final WindowInsets mImpl;

    public WindowInsetsCompat(WindowInsets impl) {
        this.mImpl = impl;
    }
}
