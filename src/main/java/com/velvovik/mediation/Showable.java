package com.velvovik.mediation;

/**
 * AdPlacement implements this, and its show always throws NotImplementedError.
 */
public interface Showable {

    void show(MediationNetworkAdapter adapter);

}
