package helpers;

import android.animation.ValueAnimator;

import com.zentetro.blu.activity.MainActivity;

/**
 * Scales the promo badge with the pulse animation.
 */
public final class PulseListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;

    public PulseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float scale = (Float) animator.getAnimatedValue();
        activity.promoBadge.setScaleX(scale);
        activity.promoBadge.setScaleY(scale);
    }
}
