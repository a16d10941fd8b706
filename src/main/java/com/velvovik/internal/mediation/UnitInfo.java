/*
 * Describes one network entry, with fields Gson can fill from the keys label, net, settings and
 * lvl. Waterfall uses the network name to load an adapter, the level to admit the unit into a
 * pass, and the full id in its logs. The settings JSON is parsed once and cached in
 * parsedSettings.
 */
package com.velvovik.internal.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdSize;

import com.velvovik.mediation.StrictJsonObject;
import com.velvovik.mediation.NetworkInfo;
import com.google.gson.annotations.SerializedName;

public final class UnitInfo implements NetworkInfo {

    @SerializedName("label")
    private String label;

    @SerializedName("net")
    private String network;

    @SerializedName("settings")
    private String settingsJson;

    @SerializedName("lvl")
    private int level;

    /**
     * Cache filled by getSettings; once it is set back to null, the next getSettings call parses
     * settingsJson anew.
     */
    public StrictJsonObject parsedSettings;

    /**
     * Bits of {@code defaults} replace arguments with empty strings: 1 for network, 2 for label.
     */
    public UnitInfo(String network, String label, int defaults) {
        // Example: defaults 2 keeps the network but blanks the label, so getFullId returns the
        // network alone.
        if ((defaults & 1) != 0) {
            network = "";
        }
        if ((defaults & 2) != 0) {
            label = "";
        }
        this.network = network;
        this.label = label;
        settingsJson = "";
        level = 0;
    }

    @NonNull
    public String getFullId() {
        // Network "x" with label "y" gives "x_y"; an empty label gives just "x", with no trailing
        // underscore.
        if (label.length() == 0) return network;
        return network + '_' + label;
    }

    @NonNull
    public String getNetwork() {
        return network;
    }

    public int getLevel() {
        return level;
    }

    @NonNull
    public StrictJsonObject getSettings() {
        try {
            StrictJsonObject settings = parsedSettings;
            // The cache is set only after a successful parse, so a parse that throws is retried on
            // the next call, and its throwable is rethrown unchanged.
            if (settings == null) {
                settings = new StrictJsonObject(settingsJson);
                parsedSettings = settings;
            }
            return settings;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Format flags: 1 banner, 2 interstitial, 4 rewarded, 8 native, 64 app open.
    @Nullable
    public String getRtbKey(int format, @Nullable AdSize key,
                            boolean useRtbMrec, boolean useLeaderboard) {
        String prefix;
        switch (format) {
            case 1:
                if (key == null) return null;
                int height = key.height;
                // Checked in this order: a 728x250 size with both flags yields the MREC key,
                // 728x90 with useLeaderboard yields LEAD, 320x50 gives banner_rtb, and a height of
                // 49 or less gives null.
                if (useRtbMrec && height > 249) return "banner_rtbMREC";
                if (useLeaderboard && height > 89 && key.width >= 728) {
                    return "banner_rtbLEAD";
                }
                if (height <= 49) {
                    return null;
                }
                prefix = "banner_";
                break;
            case 2:
                prefix = "inter_";
                break;
            case 4:
                prefix = "reward_";
                break;
            case 8:
                prefix = "native_";
                break;
            case 64:
                prefix = "openapp_";
                break;
            default:
                // Only the combined value 9 (1 plus 8) is accepted here, giving banner_native_rtb
                // with no size checks; any other value returns null.
                if ((format & 8) == 8 &&
                        (format & ~8) == 1) {
                    prefix = "banner_native_";
                } else {
                    prefix = null;
                }
        }
        if (prefix == null) return null;
        return prefix + "rtb";
    }

    @Override
    public boolean equals(Object obj) {
        // Level and settings are ignored, so infos sharing network and label are equal and hash
        // alike.
        return obj instanceof UnitInfo && this.network.equals(((UnitInfo) obj).network)
                && this.label.equals(((UnitInfo) obj).label);
    }

    @Override
    public int hashCode() {
        return network.hashCode() * 31 + label.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return getFullId();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
