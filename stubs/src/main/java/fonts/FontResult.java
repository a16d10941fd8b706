// Stand-in for androidx.core's FontsContractCompat.FontInfo and FontRequestWorker.TypefaceResult.
package fonts;

import android.net.Uri;

public final class FontResult {
    // font info: provider result code and file uri
    public int resultCode;
    public Uri uri;
    // typeface result: status code and the typeface
    public int code;
    public Object value;
}
