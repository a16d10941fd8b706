package ads;

/**
 * Ad format; the flag is its bit in the enabled-types mask.
 */
public enum AdType {
    Banner(1),
    Interstitial(2),
    Rewarded(4),
    None(0);

    private final int flag;

    AdType(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
