// Stand-in for androidx.core's ViewCompat view registry, with its ViewCompat.Api20Impl helpers.
package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompat {

    public static WeakHashMap<Object, Object> a = new WeakHashMap<>();

    public static final class Api20Impl {

        public static void requestApplyInsets(View view) {
            view.requestApplyInsets();
        }
    }
}
