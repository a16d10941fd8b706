// Stand-in for appcompat's AppCompatCallback.
package compat;

import actionmode.CompatActionMode;

public interface AppCompatCallback {
    void onSupportActionModeFinished(CompatActionMode mode);
}
