// Stand-in for Picasso: an image request.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.net.Uri;

public class Request {

    public final Uri uri;
    public final int resourceId;
    public final int targetWidth;
    public final int targetHeight;
    public int id;
    public long started;

    public Request(Uri uri, int resourceId, int targetWidth, int targetHeight, Bitmap.Config config, int priority) {
        this.uri = uri;
        this.resourceId = resourceId;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public String logId() {
        return "[R" + id + ']';
    }

    public boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }

    @Override
    public String toString() {
        return "Request{" + (uri != null ? String.valueOf(uri) : String.valueOf(resourceId)) + '}';
    }
}
