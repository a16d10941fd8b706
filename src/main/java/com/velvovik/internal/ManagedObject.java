package com.velvovik.internal;

/**
 * An SDK object that names itself in logs.
 */
public interface ManagedObject {

    String getLogTag();
}
