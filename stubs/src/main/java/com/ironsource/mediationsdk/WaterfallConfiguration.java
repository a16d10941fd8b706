// Stand-in for ironSource: WaterfallConfiguration with its Companion and builder.
package com.ironsource.mediationsdk;

public final class WaterfallConfiguration {

    public static final Companion Companion = new Companion();

    public final Double floor;

    WaterfallConfiguration(Double floor) {
        this.floor = floor;
    }

    public static final class Companion {
        public WaterfallConfigurationBuilder builder() {
            return new WaterfallConfigurationBuilder();
        }

        public WaterfallConfiguration empty() {
            return new WaterfallConfiguration(null);
        }
    }

    public static final class WaterfallConfigurationBuilder {
        private Double floor;

        public WaterfallConfigurationBuilder setFloor(double floor) {
            this.floor = floor;
            return this;
        }

        public WaterfallConfiguration build() {
            return new WaterfallConfiguration(floor);
        }
    }
}
