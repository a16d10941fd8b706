// Stand-in for androidx.core's ResourcesCompat.FontCallback.
package fonts;

import android.graphics.Typeface;

public abstract class FontRetrievedCallback {
    public abstract void onFontRetrieved(Typeface typeface);

    public abstract void onFontRetrievalFailed(int reason);
}
