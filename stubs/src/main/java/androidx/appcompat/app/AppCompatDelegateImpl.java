// Stand-in for appcompat's AppCompatDelegateImpl (the action-mode state).
package androidx.appcompat.app;

import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.view.ActionMode;

public class AppCompatDelegateImpl {
    public ViewGroup mSubDecor;
    public PopupWindow mActionModePopup;
    public Window mWindow;
    public Runnable mShowActionModePopup;
    public ViewGroup mActionModeView;
    public ViewPropertyAnimator mFadeAnim;
    public AppCompatCallback mAppCompatCallback;
    public ActionMode mActionMode;

    // Back presses are not intercepted by this stand-in, so there is nothing to re-evaluate.
    public void updateBackInvokedCallbackState() {
    }
}
