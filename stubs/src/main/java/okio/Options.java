// Stand-in for okio's Options: a fixed set of byte strings to match against.
package okio;

public final class Options {
    public final ByteString[] byteStrings;

    private Options(ByteString[] byteStrings) {
        this.byteStrings = byteStrings;
    }

    public static Options of(ByteString... byteStrings) {
        return new Options(byteStrings.clone());
    }
}
