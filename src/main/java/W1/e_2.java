package W1;

/**
 * Rule for relabelling an AdMob impression as DSPExchange.
 */
public final class e_2 {

    // The rule is not known, so no identifier is relabelled.
    public static boolean B0(String identifier) {
        return false;
    }
}
