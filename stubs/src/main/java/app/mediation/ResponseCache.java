// Stand-in for Lottie's NetworkCache: animation downloads kept as files in one directory.
package app.mediation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ResponseCache {
    private final File dir;

    public ResponseCache(File dir) {
        this.dir = dir;
    }

    public File cacheDir() {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String fileName(String cacheKey, CacheFileType type, boolean temp) {
        return "lottie_cache_" + cacheKey.replaceAll("\\W+", "") + type.extension + (temp ? ".temp" : "");
    }

    public File writeTempFile(String cacheKey, InputStream stream, CacheFileType type) throws IOException {
        File file = new File(cacheDir(), fileName(cacheKey, type, true));
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        return file;
    }
}
