// Stand-in for Material Components' BottomSheetBehavior: the sheet's state and offsets.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class BottomSheetBehavior {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    public int insetTop;
    public int gestureInsetBottom;
    public WeakReference<View> viewRef;
    public boolean fitToContents = true;
    public int collapsedOffset;
    public int parentHeight;
    public int fitToContentsOffset;
    private int state = STATE_COLLAPSED;
    private boolean draggable = true;

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * No peek height is set, so the sheet peeks by the gesture inset only.
     */
    public int calculatePeekHeight() {
        return gestureInsetBottom;
    }
}
