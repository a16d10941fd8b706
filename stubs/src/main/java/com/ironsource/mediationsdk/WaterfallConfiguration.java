// Stand-in for ironSource: WaterfallConfiguration with its Companion and builder.
package com.ironsource.mediationsdk;

public final class WaterfallConfiguration {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public WaterfallConfigurationBuilder builder() {
            return new WaterfallConfigurationBuilder();
        }

        public WaterfallConfiguration empty() {
            return new WaterfallConfiguration();
        }
    }

    public static final class WaterfallConfigurationBuilder {
        public WaterfallConfigurationBuilder setFloor(double floor) {
            return this;
        }

        public WaterfallConfiguration build() {
            return new WaterfallConfiguration();
        }
    }
}
