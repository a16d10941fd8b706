// Stand-in for okio's Buffer: bytes written at the tail and read from the head.
package okio;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Buffer {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int head;

    public void writeByte(int b) {
        out.write(b);
    }

    public void writeUtf8(String string, int beginIndex, int endIndex) {
        byte[] bytes = string.substring(beginIndex, endIndex).getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    public byte readByte() throws EOFException {
        if (head >= out.size()) {
            throw new EOFException();
        }
        return out.toByteArray()[head++];
    }

    public byte[] readByteArray() {
        byte[] bytes = Arrays.copyOfRange(out.toByteArray(), head, out.size());
        out.reset();
        head = 0;
        return bytes;
    }
}
