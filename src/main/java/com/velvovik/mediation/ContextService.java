package com.velvovik.mediation;

/**
 * Application and activity context service as network adapters see it.
 */
public interface ContextService {
}
