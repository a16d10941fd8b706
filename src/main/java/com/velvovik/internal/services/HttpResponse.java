package com.velvovik.internal.services;

/**
 * Result of one SDK HTTP call: status code, body, or the error that stopped it.
 */
public final class HttpResponse {

    public int code;
    public Object error;
    public String body;

    public Object getContent() {
        return body;
    }
}
