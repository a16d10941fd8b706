/*
 * GZIP stream into a byte array whose compression level is set when it lies from 0 to 9; a level
 * outside that range keeps the default.
 */
package app.callbacks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class LeveledGzipOutputStream extends GZIPOutputStream {
    public LeveledGzipOutputStream(ByteArrayOutputStream out, int level) throws IOException {
        super(out);
        if (level >= 0 && level <= 9) {
            def.setLevel(level);
        }
    }
}
