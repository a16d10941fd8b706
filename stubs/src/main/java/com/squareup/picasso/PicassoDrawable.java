// Stand-in for Picasso: the drawable set on a target view, with a debug indicator of where the bitmap came from.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class PicassoDrawable extends BitmapDrawable {

    public static final Paint DEBUG_PAINT = new Paint();

    private final int loadedFrom;
    private final boolean debugging;

    public PicassoDrawable(Context context, Bitmap bitmap, Drawable placeholder, int loadedFrom, boolean noFade, boolean debugging) {
        super(context.getResources(), bitmap);
        this.loadedFrom = loadedFrom;
        this.debugging = debugging;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (debugging) {
            // Green from memory, blue from disk, red from network.
            DEBUG_PAINT.setColor(loadedFrom == 1 ? Color.GREEN : loadedFrom == 2 ? Color.BLUE : Color.RED);
            canvas.drawRect(0, 0, 16, 16, DEBUG_PAINT);
        }
    }
}
