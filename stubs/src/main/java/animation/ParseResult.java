// Stand-in for Lottie's LottieResult.
package animation;

public final class ParseResult {
    // the parsed composition, null when parsing failed
    public final Object value;

    public ParseResult(Object value) {
        this.value = value;
    }
}
