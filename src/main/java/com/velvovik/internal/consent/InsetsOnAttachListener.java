package com.velvovik.internal.consent;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * One-shot listener. It removes itself on the first attach and passes the view to ViewCompat.Api20Impl.requestApplyInsets. Detach
 * events are ignored.
 */
public final class InsetsOnAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        // initializes ViewCompat
        WeakHashMap<?, ?> views = ViewCompat.a;
        ViewCompat.Api20Impl.requestApplyInsets(v);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
