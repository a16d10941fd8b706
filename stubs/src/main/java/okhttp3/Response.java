// Stand-in for okhttp's Response (status code and headers).
package okhttp3;

public final class Response {
    public final int code;
    // names and values in turn
    private final String[] headers;
    private CacheControl cacheControl;

    public Response(int code, String... headers) {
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

    public CacheControl cacheControl() {
        if (cacheControl == null) {
            cacheControl = CacheControl.parse(headers);
        }
        return cacheControl;
    }
}
