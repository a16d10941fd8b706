package app.remote;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a config server only when its certificate is valid for the stored host, whatever name
 * the connection used.
 */
public final class HostMatchVerifier implements HostnameVerifier {
    public final String host;

    public HostMatchVerifier(String host) {
        this.host = host;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
