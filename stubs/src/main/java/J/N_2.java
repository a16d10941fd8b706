// Stand-in for androidx.core's ViewCompat helpers.
package J;

import android.view.View;

public final class N_2 {

    public static void c(View view) {
        view.requestApplyInsets();
    }
}
