// Stand-in for appcompat's listener that hides the action bar once its fade-out ends.
package compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.mediation.MediationHolder;
import viewcompat.ViewInsetsHelper;

public final class FadeOutListener extends AnimatorListenerAdapter {
    private final Object owner;

    public FadeOutListener(Object owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CompatDelegate d = (CompatDelegate) ((MediationHolder) owner).extra;
        d.actionModeView.setVisibility(View.GONE);
        if (d.actionModePopup != null) {
            d.actionModePopup.dismiss();
        } else if (d.actionModeView.getParent() instanceof View) {
            ViewInsetsHelper.requestApplyInsets((View) d.actionModeView.getParent());
        }
        d.actionModeView.removeAllViews();
        d.fadeAnim.setListener(null);
        d.fadeAnim = null;
        ViewInsetsHelper.requestApplyInsets(d.subDecor);
    }
}
