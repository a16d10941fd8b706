/*
 * Wraps another listener and forwards every callback to it first. On success it also records the
 * file name in the storage's JSON store, with a lastReferencedTime of now.
 */
package app.callbacks;

import com.ironsource.b5;
import com.ironsource.db;
import com.ironsource.ea;
import com.ironsource.g7;
import com.ironsource.o7;

import org.json.JSONObject;

public final class TimestampedCacheListener implements db {
    public final b5 storage;
    public final db delegate;

    public TimestampedCacheListener(b5 storage, db delegate) {
        this.storage = storage;
        this.delegate = delegate;
    }

    @Override
    public void a(o7 file) {
        delegate.a(file);

        try {
            JSONObject cacheData = new com.ironsource.e_2();
            cacheData.put("lastReferencedTime", System.currentTimeMillis());
            ea cacheStore = storage.d;
            String name = file.getName();
            // Locking the store makes the read-modify-write of the whole JSON atomic against other
            // code that locks the same object, so concurrent updates are not lost.
            synchronized (cacheStore) {
                JSONObject cachedData = cacheStore.d();
                cachedData.put(name, cacheData);
                cacheStore.c(cachedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(o7 file, g7 error) {
        delegate.a(file, error);
    }
}
