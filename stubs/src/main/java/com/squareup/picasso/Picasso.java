// Stand-in for Picasso: an image loader with a memory cache; it reads local (file, content, resource) URIs only.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {

    public final Context context;
    public boolean loggingEnabled;
    public boolean indicatorsEnabled;
    public final Object requestTransformer = new Object();
    public final Cache cache = new Cache();
    public final Stats stats = new Stats();
    private final Map<ImageView, ImageViewAction> targets = new WeakHashMap<>();
    private final ExecutorService service = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public Picasso(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void cancelRequest(ImageView view) {
        targets.remove(view);
    }

    /** Decodes the request's URI on a worker, caches it and sets it on the view if still wanted. */
    public void enqueueAndSubmit(ImageViewAction action) {
        targets.put(action.view, action);
        service.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(action.request.uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                if (loggingEnabled) {
                    Utils.log("Dispatcher", "errored", action.request.logId(), e.toString());
                }
            }
            Bitmap result = bitmap;
            main.post(() -> {
                if (result != null) {
                    ((BitmapLruCache) cache.cache).put(action.key, new BitmapAndSize(result));
                }
                if (targets.get(action.view) != action) {
                    return;
                }
                targets.remove(action.view);
                if (result != null) {
                    action.view.setImageDrawable(new PicassoDrawable(context, result, action.view.getDrawable(), 2, false, indicatorsEnabled));
                }
            });
        });
    }

    public static final class Cache {
        public final Object cache = new BitmapLruCache(4 << 20);
    }
}
