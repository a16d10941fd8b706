// Stand-in for emoji2's MetadataRepo: the emoji typeface and its metadata.
package core;

import android.graphics.Typeface;

public final class MetadataStore {
    public final Typeface typeface;
    public final Object metadata;

    public MetadataStore(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
