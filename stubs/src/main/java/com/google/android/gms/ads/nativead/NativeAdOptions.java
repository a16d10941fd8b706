// Stand-in for Google Mobile Ads: NativeAdOptions and its Builder.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    public static final int ADCHOICES_TOP_RIGHT = 1;

    public VideoOptions videoOptions;
    public int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
    public boolean requestMultipleImages;

    public static final class Builder {
        private final NativeAdOptions options = new NativeAdOptions();

        public Builder setVideoOptions(VideoOptions videoOptions) {
            options.videoOptions = videoOptions;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            options.adChoicesPlacement = placement;
            return this;
        }

        public Builder setRequestMultipleImages(boolean multiple) {
            options.requestMultipleImages = multiple;
            return this;
        }

        public NativeAdOptions build() {
            return options;
        }
    }
}
