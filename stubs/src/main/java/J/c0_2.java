// Stand-in for androidx.core's ViewCompat view registry.
package J;

import java.util.WeakHashMap;

public final class c0_2 {

    public static WeakHashMap<Object, Object> a = new WeakHashMap<>();
}
