// Stand-in for Picasso: a cached bitmap.
package com.squareup.picasso;

import android.graphics.Bitmap;

public class BitmapAndSize {

    public final Bitmap bitmap;

    public BitmapAndSize(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
