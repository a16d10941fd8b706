/*
 * A FrameLayout for native ads that routes child views into an inner FrameLayout, so app content
 * can later be moved under a NativeAdView without changing the app's own add and remove calls.
 * Before attachment the inner layout is the only direct child. After attachToNativeAdView, the
 * NativeAdView is the only direct child and holds the inner layout. The addView, removeView and
 * removeAllViews overrides preserve one of these two shapes. Attaching to a window posts a
 * TaskRunner for this layout on the main thread after 2000 ms.
 */
package com.velvovik.internal.impl;

import dispatch.TaskRunner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;
import com.velvovik.sdk.base.TaskScheduler;
import com.velvovik.sdk.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;

public class NativeAdLayout extends FrameLayout {

    public final FrameLayout innerLayout;
    public WeakReference<NativeAd> pendingAd;

    public NativeAdLayout(Context context) {
        super(context, null, 0);
        this.innerLayout = new FrameLayout(context, null, 0, 0);
        // super.addView bypasses the routing override, making innerLayout the first direct child.
        super.addView(this.innerLayout);
    }

    public final void attachToNativeAdView(NativeAdView adParent) {
        Intrinsics.checkNotNull(adParent);

        setOnClickListener(null);
        // Removing the direct children detaches innerLayout so it can be given a new parent; the
        // click listener is dropped beforehand.
        super.removeAllViews();

        FrameLayout contentView = this.innerLayout;
        Intrinsics.checkNotNull(contentView);

        // The content fills the ad view, and the ad view becomes the only
        // direct child.
        adParent.addView(contentView, -1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added through super so the ad view becomes the single direct child.
        super.addView(adParent, -1, generateDefaultLayoutParams());
    }

    public final WeakReference<NativeAd> getPendingAd$com_velvovik_sdk_android() {
        return pendingAd;
    }

    public final void setPendingAd$com_velvovik_sdk_android(WeakReference<NativeAd> pendingAd) {
        this.pendingAd = pendingAd;
    }

    // #region Overrides

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams params) {
        // While there are no children, or for innerLayout itself, the view goes in directly; any
        // other view, such as one inflated from XML after construction, lands inside innerLayout.
        if (super.getChildCount() != 0 && !Intrinsics.areEqual(this.innerLayout, view)) {
            this.innerLayout.addView(view, index, params);
        } else {
            super.addView(view, index, params);
        }
    }

    @Override
    public final void removeView(View child) {
        Intrinsics.checkNotNullParameter(child, "child");

        if (!Intrinsics.areEqual(child, this.innerLayout)) {
            this.innerLayout.removeView(child);
            return;
        }

        // If innerLayout sits inside the ad view, removing it also removes that ad view from this
        // layout.
        ViewParent parent = child.getParent();

        ViewGroup viewGroup = null;
        boolean addedDirectly = false;
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        }
        if (viewGroup == null) {
            return;
        }
        addedDirectly = Intrinsics.areEqual(viewGroup, this);
        if (addedDirectly) {
            super.removeView(child);
        } else {
            viewGroup.removeView(child);
            super.removeView(viewGroup);
        }
    }

    @Override
    public final void removeAllViews() {
        setOnClickListener(null);
        FrameLayout inner = this.innerLayout;
        inner.removeAllViews();
        // When innerLayout is inside an ad view rather than a direct child, it is taken out of the
        // ad view and re-added directly. With no children left, addView places it directly,
        // restoring the pre-attach shape.
        if (indexOfChild(inner) < 0) {
            removeView(inner);
            Intrinsics.checkNotNull(inner);
            addView(inner, -1, generateDefaultLayoutParams());
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // WRAP_CONTENT in either dimension only logs an error with a stack trace; the params
        // are still applied.
        if (params != null && (params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                || params.width == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            Error error = new Error();
            Log.e("CAS.AI",
                    "Native View does not support LayoutParams.WRAP_CONTENT size.: ".concat(error.getClass().getName()), error);
        }
        super.setLayoutParams(params);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach to a window posts a new delayed task; nothing here cancels an earlier one.
        TaskScheduler.postMainDelayed(2000, new TaskRunner(this, 8));
    }

    // #endregion
}
