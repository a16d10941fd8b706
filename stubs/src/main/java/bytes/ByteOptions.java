// Stand-in for okio's Options: a fixed set of byte strings to match against.
package bytes;

public final class ByteOptions {
    public final ByteSequence[] options;

    private ByteOptions(ByteSequence[] options) {
        this.options = options;
    }

    public static ByteOptions of(ByteSequence... options) {
        return new ByteOptions(options.clone());
    }
}
