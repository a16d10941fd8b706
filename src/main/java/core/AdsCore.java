package core;

import com.velvovik.internal.impl.AdsSettings;

/**
 * Entry point of the SDK's public state.
 */
public final class AdsCore {

    public static final AdsSettings settings = new AdsSettings();

    private AdsCore() {
    }
}
