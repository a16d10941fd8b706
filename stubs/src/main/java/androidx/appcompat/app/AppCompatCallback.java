// Stand-in for appcompat's AppCompatCallback.
package androidx.appcompat.app;

import androidx.appcompat.view.ActionMode;

public interface AppCompatCallback {
    void onSupportActionModeFinished(ActionMode mode);
}
