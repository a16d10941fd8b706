// Stand-in for androidx.core's ViewCompat: its view registry, animate (on the framework's animator),
// requestApplyInsets and getLayoutDirection, with its ViewCompat.Api20Impl helpers.
package androidx.core.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.WeakHashMap;

public final class ViewCompat {

    public static WeakHashMap<Object, Object> a = new WeakHashMap<>();

    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }

    public static void requestApplyInsets(View view) {
        if (view != null) {
            view.requestApplyInsets();
        }
    }

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static final class Api20Impl {

        public static void requestApplyInsets(View view) {
            view.requestApplyInsets();
        }
    }
}
