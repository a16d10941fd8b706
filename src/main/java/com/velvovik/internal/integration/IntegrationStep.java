package com.velvovik.internal.integration;

/**
 * One row of the integration check, filled when its result arrives.
 */
public interface IntegrationStep {

    void apply(CasVersion info);
}
