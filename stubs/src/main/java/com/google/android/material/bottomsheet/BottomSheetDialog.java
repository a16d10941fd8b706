// Stand-in for Material Components' BottomSheetDialog: a plain Dialog holding its content view.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;

public class BottomSheetDialog extends Dialog {

    private final BottomSheetBehavior behavior = new BottomSheetBehavior();
    private boolean dismissWithAnimation;

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    public BottomSheetBehavior getBehavior() {
        return behavior;
    }
}
