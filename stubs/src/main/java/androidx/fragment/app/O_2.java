// Stand-in for androidx.activity's ActivityResultContracts (kind 2: start an activity for a result).
package androidx.fragment.app;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class O_2 {
    // Only kind 2 is used.
    public O_2(int kind) {
    }

    public Intent createIntent(Object input) {
        return (Intent) input;
    }

    public Object parseResult(int resultCode) {
        return new ActivityResult(resultCode);
    }
}
