package com.velvovik.mediation;

/**
 * The app-open ad of one network.
 */
public abstract class AppOpenAdapter {
}
