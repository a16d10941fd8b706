// Stand-in for androidx.core's FontRequestWorker failure post.
package errors;

import androidx.core.content.res.ResourcesCompat.FontCallback;

public final class FailureRunnable implements Runnable {
    private final int code;
    private final Object target;

    public FailureRunnable(int code, int kind, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public void run() {
        ((FontCallback) target).onFontRetrievalFailed(code);
    }
}
