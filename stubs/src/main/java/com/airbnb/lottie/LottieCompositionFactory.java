// Stand-in for Lottie's LottieCompositionFactory: parses a composition (its JSON object) from JSON or zip streams.
package com.airbnb.lottie;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class LottieCompositionFactory {

    public static LottieResult fromJsonInputStreamSync(InputStream stream, String cacheKey) {
        try {
            return new LottieResult(parse(read(stream)));
        } catch (Exception e) {
            return new LottieResult(null);
        } finally {
            close(stream);
        }
    }

    // The first .json entry is the composition; images and macOS metadata are skipped.
    public static LottieResult fromZipStreamSync(Context context, ZipInputStream stream, String cacheKey) {
        try {
            ZipEntry entry;
            while ((entry = stream.getNextEntry()) != null) {
                String name = entry.getName();
                if (!name.contains("__MACOSX") && name.endsWith(".json")) {
                    return new LottieResult(parse(read(stream)));
                }
            }
            return new LottieResult(null);
        } catch (Exception e) {
            return new LottieResult(null);
        } finally {
            close(stream);
        }
    }

    private static JSONObject parse(String json) throws Exception {
        JSONObject composition = new JSONObject(json);
        // width, height, frame rate, in and out points and the layers make a composition
        for (String key : new String[]{"w", "h", "fr", "ip", "op", "layers"}) {
            if (!composition.has(key)) {
                throw new IllegalArgumentException("Missing " + key);
            }
        }
        return composition;
    }

    private static String read(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void close(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
