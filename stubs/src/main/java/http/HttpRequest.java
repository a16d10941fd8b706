// Stand-in for okhttp's Request (its headers and their parsed cache directives).
package http;

public final class HttpRequest {
    // names and values in turn
    public final String[] headers;
    public CacheDirectives cacheControl;

    public HttpRequest(String... headers) {
        this.headers = headers;
    }
}
