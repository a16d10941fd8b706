// Stand-in for androidx.core's ViewCompat.animate.
package viewcompat;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewHelper {
    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
