package com.zentetro.blu.dto;

import android.graphics.drawable.Drawable;

/**
 * One installed app of the per-app list.
 */
public final class AppInfo {
    public final String appName;
    public final String packageName;
    public final Drawable appIcon;
    public final boolean isSystemApp;
    public int isSelected;

    public AppInfo(String appName, String packageName, Drawable appIcon, boolean isSystemApp, int isSelected) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.isSystemApp = isSystemApp;
        this.isSelected = isSelected;
    }
}
