package com.zentetro.blu.service;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronLog;

public final class LogUtils {

    /**
     * Appends the ad info to the message and logs it.
     */
    public static void appendAndLog(StringBuilder message, AdInfo info, IronLog log) {
        message.append(info);
        log.info(message.toString());
    }
}
