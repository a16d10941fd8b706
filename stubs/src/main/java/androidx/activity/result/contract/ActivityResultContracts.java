// Stand-in for androidx.activity's ActivityResultContracts (StartActivityForResult only).
package androidx.activity.result.contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class ActivityResultContracts {
    public static final class StartActivityForResult {
        public Intent createIntent(Object input) {
            return (Intent) input;
        }

        public Object parseResult(int resultCode) {
            return new ActivityResult(resultCode);
        }
    }
}
