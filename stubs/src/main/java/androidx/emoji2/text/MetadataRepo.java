// Stand-in for emoji2's MetadataRepo: the emoji typeface and its metadata.
package androidx.emoji2.text;

import android.graphics.Typeface;

public final class MetadataRepo {
    public final Typeface mTypeface;
    public final Object mMetadataList;

    public MetadataRepo(Typeface typeface, Object metadataList) {
        this.mTypeface = typeface;
        this.mMetadataList = metadataList;
    }
}
