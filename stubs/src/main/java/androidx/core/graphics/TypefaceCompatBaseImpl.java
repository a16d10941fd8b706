// Stand-in for androidx.core's TypefaceCompatBaseImpl: a typeface from provider font files.
package androidx.core.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import fonts.FontResult;

public class TypefaceCompatBaseImpl {
    // the first font the provider returned without error
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontResult[] fonts, int style) {
        for (FontResult font : fonts) {
            if (font.resultCode != 0) {
                continue;
            }
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.uri, "r", cancellationSignal)) {
                if (pfd != null) {
                    return Typeface.create(new Typeface.Builder(pfd.getFileDescriptor()).build(), style);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
