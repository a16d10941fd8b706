package com.velvovik.mediation;

/**
 * Hears a network adapter's initialization end, fail, time out or wait on a locked network;
 * AdPlacement's onInitStateChanged always throws NotImplementedError.
 */
public interface AdapterInitListener {

    void onInitStateChanged(MediationNetworkAdapter adapter);

}
