// Stand-in for androidx.core's TypefaceCompat: the implementation it builds typefaces with.
package androidx.core.graphics;

public class TypefaceCompat {
    public static final TypefaceCompatBaseImpl sTypefaceCompatImpl = new TypefaceCompatBaseImpl();
}
