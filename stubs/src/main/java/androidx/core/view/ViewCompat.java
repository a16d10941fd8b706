// Stand-in for androidx.core's ViewCompat view registry.
package androidx.core.view;

import java.util.WeakHashMap;

public final class ViewCompat {

    public static WeakHashMap<Object, Object> a = new WeakHashMap<>();
}
