// Stand-in for a library stream drain of unknown origin (TaskRunner kind 0): read to the end, then close.
package streams;

import java.io.IOException;
import java.io.InputStream;

public final class StreamHandler {
    public static void handle(InputStream stream) {
        byte[] buffer = new byte[8192];
        try {
            while (stream.read(buffer) != -1) {
            }
        } catch (IOException ignored) {
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
