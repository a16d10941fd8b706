// Stand-in for androidx.core's TypefaceCompat implementation: a typeface from provider font files.
package util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import fonts.FontResult;

public class TypefaceFactory {
    public static TypefaceFactory impl = new TypefaceFactory();

    // the first font the provider returned without error
    public Typeface createFromFonts(Context context, FontResult[] fonts, int style) {
        for (FontResult font : fonts) {
            if (font.resultCode != 0) {
                continue;
            }
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.uri, "r", null)) {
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
