// Stand-in for appcompat's listener that hides the action bar once its fade-out ends.
package compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.core.view.ViewCompat;

import app.mediation.MediationHolder;

public final class FadeOutListener extends AnimatorListenerAdapter {
    private final Object owner;

    public FadeOutListener(Object owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppCompatDelegateImpl d = (AppCompatDelegateImpl) ((MediationHolder) owner).extra;
        d.mActionModeView.setVisibility(View.GONE);
        if (d.mActionModePopup != null) {
            d.mActionModePopup.dismiss();
        } else if (d.mActionModeView.getParent() instanceof View) {
            ViewCompat.requestApplyInsets((View) d.mActionModeView.getParent());
        }
        d.mActionModeView.removeAllViews();
        d.mFadeAnim.setListener(null);
        d.mFadeAnim = null;
        ViewCompat.requestApplyInsets(d.mSubDecor);
    }
}
