package com.velvovik.internal;

/**
 * Owner of ad placements, named in their logs.
 */
public interface ManagerBase {

    String getLogTag();
}
