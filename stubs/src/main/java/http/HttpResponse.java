// Stand-in for okhttp's Response (status code and headers).
package http;

public final class HttpResponse {
    public final int code;
    // names and values in turn
    private final String[] headers;
    private CacheDirectives cacheControl;

    public HttpResponse(int code, String... headers) {
        this.code = code;
        this.headers = headers;
    }

    // the last value of the named header, or null
    public String header(String name) {
        for (int i = headers.length - 2; i >= 0; i -= 2) {
            if (headers[i].equalsIgnoreCase(name)) {
                return headers[i + 1];
            }
        }
        return null;
    }

    public CacheDirectives cacheControl() {
        if (cacheControl == null) {
            cacheControl = CacheDirectives.parse(headers);
        }
        return cacheControl;
    }
}
