package com.velvovik.internal;

/**
 * Names the ad type it serves in logs.
 */
public interface TypeNameProvider {

    String getTypeName();
}
