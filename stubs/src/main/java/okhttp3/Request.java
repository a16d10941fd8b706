// Stand-in for okhttp's Request (its headers and their parsed cache directives).
package okhttp3;

public final class Request {
    // names and values in turn
    public final String[] headers;
    public CacheControl lazyCacheControl;

    public Request(String... headers) {
        this.headers = headers;
    }
}
