// Stand-in for emoji2's EmojiEditableFactory: one shared factory for emoji-aware edit texts.
package androidx.emoji2.viewsintegration;

import android.text.Editable;

public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object sInstanceLock = new Object();
    public static volatile EmojiEditableFactory sInstance;
    public static Class<?> sWatcherClass;
}
