// Stand-in for androidx.core's ViewCompat.getLayoutDirection.
package viewcompat;

import android.view.View;

public final class ViewLayoutHelper {
    public static int layoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
