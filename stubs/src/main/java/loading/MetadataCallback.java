// Stand-in for emoji2's MetadataListReader and EmojiCompat.MetadataRepoLoaderCallback.
package loading;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import androidx.emoji2.text.MetadataRepo;

public abstract class MetadataCallback {
    private static final int META_TABLE = 0x6d657461; // 'meta'
    private static final int EMOJI_TAG = 0x456d6a69; // 'Emji'

    public abstract void onLoaded(MetadataRepo store);

    public abstract void onFailed(Throwable error);

    // The emoji metadata of an OpenType font: the 'Emji' entry of its 'meta' table.
    public static Object readMetadata(ByteBuffer font) throws IOException {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        buffer.position(4);
        int numTables = buffer.getShort() & 0xffff;
        buffer.position(12);
        long metaOffset = -1;
        for (int i = 0; i < numTables; i++) {
            int tag = buffer.getInt();
            buffer.getInt();
            long offset = buffer.getInt() & 0xffffffffL;
            buffer.getInt();
            if (tag == META_TABLE) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset == -1) {
            throw new IOException("Cannot read metadata.");
        }
        // meta header: version, flags, reserved, dataMapsCount, then (tag, offset, length) maps
        buffer.position((int) metaOffset + 12);
        long count = buffer.getInt() & 0xffffffffL;
        for (long i = 0; i < count; i++) {
            int tag = buffer.getInt();
            long offset = buffer.getInt() & 0xffffffffL;
            long length = buffer.getInt() & 0xffffffffL;
            if (tag == EMOJI_TAG) {
                ByteBuffer data = font.duplicate();
                data.position((int) (metaOffset + offset));
                data.limit((int) (metaOffset + offset + length));
                return data.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
