// Stand-in for emoji2's EmojiEditableFactory: one shared factory for emoji-aware edit texts.
package emoji;

import android.text.Editable;

public final class EditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile EditableFactory instance;
    public static Class<?> watcherClass;
}
