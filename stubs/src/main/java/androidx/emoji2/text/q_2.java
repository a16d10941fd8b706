// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: fetches the emoji font from a font provider.
package androidx.emoji2.text;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import fonts.FontResult;
import loading.MetadataCallback;

public class q_2 {
    public final Context a;
    public final Object d = new Object();
    public MetadataCallback h;
    private final FontRequest request;

    public q_2(Context context, FontRequest request, MetadataCallback callback) {
        this.a = context.getApplicationContext();
        this.request = request;
        this.h = callback;
    }

    // the first font the provider returns for the request
    public FontResult d() throws Exception {
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(a, null, request);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        FontResult font = new FontResult();
        font.resultCode = fonts[0].getResultCode();
        font.uri = fonts[0].getUri();
        return font;
    }

    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}
