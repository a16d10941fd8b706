// Stand-in for Picasso: RequestCreator.
package com.squareup.picasso;

import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestCreator {

    public static final AtomicInteger nextId = new AtomicInteger();

    public final RequestBuilder data;

    public RequestCreator(Picasso picasso, Uri uri) {
        this.data = new RequestBuilder(uri);
    }
}
