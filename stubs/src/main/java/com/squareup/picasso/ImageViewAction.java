// Stand-in for Picasso: a pending load into an ImageView.
package com.squareup.picasso;

import android.widget.ImageView;

public class ImageViewAction {

    public final ImageView view;
    public final Request request;
    public final String key;

    public ImageViewAction(Picasso picasso, ImageView view, Request request, String key) {
        this.view = view;
        this.request = request;
        this.key = key;
    }
}
