package com.velvovik.mediation;

/**
 * The user's privacy choices as network adapters see them.
 */
public interface PrivacySettings {
}
