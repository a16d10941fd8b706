/*
 * JSONObject whose strict mode, used by the string constructor, treats a missing, empty or zero
 * value as absent and throws IdNotFoundException for it; the no-argument constructor keeps plain
 * JSONObject behaviour.
 */
package com.velvovik.mediation;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class StrictJsonObject extends JSONObject {

    // 0: missing, empty or zero values throw IdNotFoundException; 1: plain JSONObject behaviour
    public final int strict;

    public StrictJsonObject(String json) throws JSONException {
        super(json);
        this.strict = 0;
    }

    public StrictJsonObject() {
        super();
        this.strict = 1;
    }

    @Override
    public int getInt(String name) throws JSONException {
        switch (this.strict) {
            case 0:
                Intrinsics.checkNotNullParameter(name, "name");
                // optInt returns 0 for a missing or unparsable key, so a stored 0 is also reported
                // as not found.
                int val = optInt(name, 0);
                if (val == 0) {
                    throw sneakyThrow(new IdNotFoundException(name));
                }
                return val;
            default:
                return super.getInt(name);
        }
    }

    @Override
    public long getLong(String name) throws JSONException {
        switch (this.strict) {
            case 0:
                Intrinsics.checkNotNullParameter(name, "name");
                long val = optLong(name, 0L);
                if (val == 0) {
                    throw sneakyThrow(new IdNotFoundException(name));
                }
                return val;
            default:
                return super.getLong(name);
        }
    }

    @Override
    public String getString(String name) {
        try {
            switch (this.strict) {
                case 0:
                    Intrinsics.checkNotNullParameter(name, "name");
                    // optString returns an empty string for a missing key, so missing and empty
                    // values both throw.
                    String res = optString(name);
                    Intrinsics.checkNotNullExpressionValue(res, "res");
                    if (res.length() == 0) {
                        throw new IdNotFoundException(name);
                    }
                    return res;
                default:
                    return super.getString(name);
            }
        } catch (Throwable thrown) {
            // Rethrows IdNotFoundException and JSONException unchanged, even though getString
            // declares neither.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object opt(String key) {
        switch (this.strict) {
            case 0:
                // In strict mode a null key yields null instead of reaching JSONObject.opt.
                return key == null ? null : super.opt(key);
            default:
                return super.opt(key);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
