// Stand-in for the app's hidden-string decoder: answers a placeholder that names the hidden string.
package strings;

public final class StringDecoder {
    public static String decode(long id) {
        return Long.toString(id);
    }
}
