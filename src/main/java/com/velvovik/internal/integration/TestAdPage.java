package com.velvovik.internal.integration;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.velvovik.internal.impl.AdsManagerImpl;

/**
 * The built-in test ad shown in test mode when nothing is loaded: a full-screen page naming the
 * manager, closed by a tap.
 */
public final class TestAdPage {
    private final Activity activity;
    private final AdsManagerImpl ads;

    public TestAdPage(Activity activity, AdsManagerImpl ads) {
        this.activity = activity;
        this.ads = ads;
    }

    // The presenter creates this on the SDK's worker thread, so the window is made here, on main.
    public void show(DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setText("Test Ad\n" + ads.getManagerId());
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
