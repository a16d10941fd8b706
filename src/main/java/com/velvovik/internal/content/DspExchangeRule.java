package com.velvovik.internal.content;

/**
 * Rule for relabelling an AdMob impression as DSPExchange.
 */
public final class DspExchangeRule {

    // The rule is not known, so no identifier is relabelled.
    public static boolean isDspExchange(String identifier) {
        return false;
    }
}
