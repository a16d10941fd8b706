/*
 * Holds ad configuration as public fields, where -1 in refreshInterval, interstitialInterval and
 * loadingMode means the value has not been set. The setters update either these fields or shared
 * ServiceLocator state. While ServiceLocator.debugMode is on, each setter also writes a debug line
 * describing the value that results.
 */
package com.velvovik.internal.impl;

import android.util.Log;

import com.velvovik.internal.ManagedObject;
import com.velvovik.internal.services.ConfigTask;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.sdk.base.TaskScheduler;

import java.util.HashSet;

import ads.AdSettings;
import format.LogFormat;

public final class AdsSettings implements AdSettings, ManagedObject {

    public int refreshInterval = -1;
    public int interstitialInterval = -1;
    public int trialAdFreeInterval;

    public Boolean allowInterstitialForRewarded;
    public int loadingMode = -1;

    public int remoteFlags;

    public HashSet<String> testDeviceIDs = new HashSet<>();

    /**
     * A negative loadingMode, including the initial -1, reads as 2; the 5 stored by
     * setManualLoadingMode is returned unchanged.
     */
    public final int getLoadingMode() {
        int mode = loadingMode;
        return mode < 0 ? 2 : mode;
    }

    public final void setBannerRefreshInterval(int interval) {
        boolean locked = true;
        // Bit 1 of remoteFlags blocks local changes: with remoteFlags 3 the existing interval is
        // kept, while with 2 the argument is applied.
        if ((remoteFlags & 1) != 1) locked = false;
        if (!locked) {

            int stored;
            // Non-positive input is stored as 0, so -5 becomes 0 while 30 stays 30.
            if (interval <= 0) {
                stored = 0;
            } else {
                stored = interval;
            }
            refreshInterval = stored;
        }
        if (ServiceLocator.debugMode) {
            // The log shows the stored field rather than the argument, so under the remote lock
            // the two can differ.
            String text = "Banner refresh interval = " + refreshInterval + " (remote lock " + locked + ")";
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + text);
        }
    }

    public final void disableDebugLogs() {
        if (ServiceLocator.debugMode) {
            // The switch-off is skipped when bit 8 of modeFlags is set; otherwise clearing the
            // flag is followed by posting a background ConfigTask.
            if ((ServiceLocator.modeFlags & 8) != 8) {
                ServiceLocator.debugMode = false;
                TaskScheduler.postBackground(new ConfigTask(0));
            }
        }
        // Because debugMode was just cleared in the normal case, this line only logs when bit 8
        // kept debug mode on.
        if (ServiceLocator.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: Debug Verbose logs = false");
        }
    }

    public final void setManualLoadingMode() {
        loadingMode = 5;
        if (ServiceLocator.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + LogFormat.format("Loading mode = ", "Manual"));
        }
    }

    public final void setTaggedAudienceNotChildren() {
        if (ServiceLocator.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: " + LogFormat.format("Tagged Audience = ", "NOT Children"));
        }
        ServiceLocator.config.audience = 2;
    }

    @Override
    public final String getLogTag() {
        return "AdsSettings";
    }
}
