package com.velvovik.internal.mediation;

import com.velvovik.mediation.AdPlacement;

/**
 * Load listener of one agent.
 */
public interface RequestListener {

    void onAgentLoaded(AdPlacement agent);

    void onAgentFailed(AdPlacement agent);
}
