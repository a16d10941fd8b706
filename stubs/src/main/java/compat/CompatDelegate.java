// Stand-in for appcompat's AppCompatDelegateImpl (the action-mode state).
package compat;

import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;

public class CompatDelegate {
    public ViewGroup subDecor;
    public PopupWindow actionModePopup;
    public Window window;
    public Runnable showActionModePopup;
    public ViewGroup actionModeView;
    public ViewPropertyAnimator fadeAnim;
    public AppCompatCallback appCompatCallback;
    public ActionMode actionMode;

    // Back presses are not intercepted by this stand-in, so there is nothing to re-evaluate.
    public void updateBackHandling() {
    }
}
