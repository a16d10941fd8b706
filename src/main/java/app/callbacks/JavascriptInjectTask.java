/*
 * Runnable that evaluates a script in the holder's web view and, if that throws, logs the detail
 * text and the device API level instead of passing the error on.
 */
package app.callbacks;

import android.os.Build;
import android.util.Log;

import com.ironsource.b7;

public final class JavascriptInjectTask implements Runnable {
    public final b7 webHolder;
    public final String script;
    public final String detail;

    public JavascriptInjectTask(b7 webHolder, String script, String detail) {
        this.webHolder = webHolder;
        this.script = script;
        this.detail = detail;
    }

    @Override
    public void run() {
        b7 holder = webHolder;
        try {
            holder.c.evaluateJavascript(script, null);
        } catch (Throwable e) {
            Log.e(holder.e, "injectJavaScriptIntoWebView | Error while trying inject JS into external adUnit: " + detail + "Android API level: " + Build.VERSION.SDK_INT);
        }

    }
}
