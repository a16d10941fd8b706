package androidx.appcompat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import com.velvovik.internal.impl.AdsManagerImpl;

/**
 * The built-in test ad shown in test mode when nothing is loaded: a full-screen page naming the
 * manager, closed by a tap.
 */
public final class T1_2 extends Dialog {
    public T1_2(Activity activity, AdsManagerImpl ads) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setText("Test Ad\n" + ads.getManagerId());
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }
}
