package com.velvovik.mediation;

/**
 * Settings of one mediation unit, implemented by UnitInfo.
 */
public interface NetworkInfo {
}
