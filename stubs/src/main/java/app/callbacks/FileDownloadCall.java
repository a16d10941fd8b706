// Stand-in for ironSource internals: fetches a request's file; only local (file:) sources, no network.
package app.callbacks;

import com.ironsource.a4;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileDownloadCall {

    private final DownloadRequest request;
    private final String dir;

    public FileDownloadCall(DownloadRequest request, String dir) {
        this.request = request;
        this.dir = dir;
    }

    public a4 call() {
        try {
            URL url = new URL(request.e());
            if (!"file".equals(url.getProtocol())) {
                return new a4(403);
            }
            try (InputStream in = url.openStream()) {
                Files.copy(in, new File(dir, request.b().getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return new a4(200);
        } catch (Exception e) {
            return new a4(404);
        }
    }
}
