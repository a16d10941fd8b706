// Stand-in for Lottie's LottieResult.
package com.airbnb.lottie;

public final class LottieResult {
    // the parsed composition, null when parsing failed
    public final Object value;

    public LottieResult(Object value) {
        this.value = value;
    }
}
