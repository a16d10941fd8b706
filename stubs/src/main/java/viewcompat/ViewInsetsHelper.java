// Stand-in for androidx.core's ViewCompat.requestApplyInsets.
package viewcompat;

import android.view.View;

public final class ViewInsetsHelper {
    public static void requestApplyInsets(View view) {
        if (view != null) {
            view.requestApplyInsets();
        }
    }
}
