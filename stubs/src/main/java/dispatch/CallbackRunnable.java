// Stand-in for androidx.core's FontRequestWorker success post.
package dispatch;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat.FontCallback;

public final class CallbackRunnable implements Runnable {
    private final Object target;
    private final Object value;

    public CallbackRunnable(Object target, int kind, Object value, boolean flag) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        ((FontCallback) target).onFontRetrieved((Typeface) value);
    }
}
