/*
 * An immutable copy of an ad impression with its price adjusted for reporting. The constructor
 * reads the source impression once, zeroes or scales its eCPM according to analytics flags, and
 * rounds it. It may also rename the network. The getters return the stored values, and
 * getPriceMillis converts the stored price back by multiplying by 1000.
 */
package com.velvovik.internal.content;

import kotlin.jvm.internal.Intrinsics;

import adsapi.AdImpression;
import ads.AdType;

import androidx.annotation.NonNull;

import com.velvovik.internal.services.AnalyticsSettings;
import com.velvovik.internal.services.ServiceLocator;

public final class AdSnapshot implements AdImpression {

    public final String identifier;
    public final int rank;
    public final AdType adType;
    public final String network;
    public final String placement;
    public final double price;

    public AdSnapshot(@NonNull AdImpression ad) {
        // The source's price in millis is divided by 1000 before scaling, the inverse of
        // getPriceMillis.
        this(ad, ad.getPriceMillis() / 1000.0, ad.getRank());
    }

    public AdSnapshot(@NonNull AdImpression ad, double ecpm, int rank) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdType type = ad.getAdType();
        String network = ad.getNetwork();
        String id = ad.getIdentifier();
        String place = ad.getPlacement();

        Intrinsics.checkNotNullParameter(type, "adType");
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(id, "identifier");

        this.adType = type;
        this.identifier = id;
        this.placement = place;
        this.rank = rank;

        double converted;
        // Rank 2 is stored with a price of zero.
        if (rank == 2) {
            converted = 0.0;
        } else {
            AnalyticsSettings settings = ServiceLocator.analytics;
            int flags = settings.flags;
            float multiplier = 1.0f;
            // The multiplier applies when bit 0x200 is set, or when neither 0x80 nor 0x100 is set;
            // otherwise the price is not scaled. Rounding keeps six decimals: 1.23456789 with
            // multiplier 1 becomes 1.234568.
            if ((flags & 0x200) == 0x200
                    || (flags & 0x80) != 0x80
                    && (flags & 0x100) != 0x100) {
                multiplier = settings.priceMultiplier;
            }
            converted = Math.rint(ecpm * multiplier * 1000000.0) / 1000000.0;
        }
        this.price = converted;

        // AdMob impressions are relabelled DSPExchange when the rule matches the identifier.
        this.network = Intrinsics.areEqual(network, "AdMob")
                && DspExchangeRule.isDspExchange(this.identifier)
                ? "DSPExchange"
                : network;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    @Override
    public String getNetwork() {
        return network;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public double getPriceMillis() {
        return price * 1000.0;
    }
}
