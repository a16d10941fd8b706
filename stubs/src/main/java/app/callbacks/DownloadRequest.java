// Stand-in for ironSource internals: a file download request (target file, url, timeouts, retries).
package app.callbacks;

import com.ironsource.o7;

public final class DownloadRequest {

    private final o7 file;
    private final String url;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retries;

    public DownloadRequest(o7 file, String url, int connectTimeout, int readTimeout, int retries) {
        this.file = file;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retries = retries;
    }

    public o7 b() {
        return file;
    }

    public String e() {
        return url;
    }

    public int a() {
        return connectTimeout;
    }

    public int c() {
        return readTimeout;
    }

    public int d() {
        return retries;
    }
}
