// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: fetches the emoji font from a font provider.
package androidx.emoji2.text;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import fonts.FontResult;
import loading.MetadataCallback;

public class FontRequestEmojiCompatConfig {
    public static class FontRequestMetadataLoader {
        public final Context mContext;
        public final Object mLock = new Object();
        public MetadataCallback mCallback;
        private final FontRequest mRequest;

        public FontRequestMetadataLoader(Context context, FontRequest request, MetadataCallback callback) {
            this.mContext = context.getApplicationContext();
            this.mRequest = request;
            this.mCallback = callback;
        }

        // the first font the provider returns for the request
        public FontResult retrieveFontInfo() throws Exception {
            FontsContract.FontFamilyResult result = FontsContract.fetchFonts(mContext, null, mRequest);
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

        public void cleanUp() {
            synchronized (mLock) {
                mCallback = null;
            }
        }
    }
}
