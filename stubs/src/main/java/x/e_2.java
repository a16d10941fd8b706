// Stand-in for androidx.core's ActivityCompat.
package x;

import android.app.Activity;

public final class e_2 {
    public static void h(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
