// Stand-in for Picasso: the data of a request being built.
package com.squareup.picasso;

import android.net.Uri;

public class RequestBuilder {

    public Object uri;
    public int resourceId;
    public int priority;
    public Object config;

    public RequestBuilder(Uri uri) {
        this.uri = uri;
    }
}
