/*
 * Lists installed apps that request the permission getHasInternetPermission looks for, plus one
 * package matched by name. Each app becomes an AppInfo holding its label, package id, icon and
 * system flag. loadNetworkAppList scans the packages through PackageManager and uses
 * getHasInternetPermission to test each one. emitNetworkAppList runs that scan on the calling
 * thread and passes the list to an AppListEmitter. rxLoadNetworkAppList instead wraps an
 * AppListSource for the context in an AppListResult.
 */
package com.zentetro.blu.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zentetro.blu.dto.AppInfo;

import helpers.AppListSource;

import java.util.ArrayList;
import java.util.List;

import reactive.AppListEmitter;
import reactive.AppListResult;

import registry.AppDataRegistry;
import registry.ComponentHolder;

import kotlin.jvm.internal.Intrinsics;

import strings.StringDecoder;

public final class AppManagerUtil {
    public static final AppManagerUtil INSTANCE = new AppManagerUtil();

    private AppManagerUtil() {
    }

    public static void emitNetworkAppList(Context context, AppListEmitter emitter) {
        rxLoadNetworkAppList$lambda$0(context, emitter);
    }

    private static final void rxLoadNetworkAppList$lambda$0(Context context, AppListEmitter emitter) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(9147050340217902384L));
        emitter.emit(INSTANCE.loadNetworkAppList(context));
    }

    public final AppListResult rxLoadNetworkAppList(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(9147050585031038256L));
        AppListSource source = new AppListSource(context);
        if (ComponentHolder.current != null) {
            AppDataRegistry.shared.getComponent();
        }
        AppListResult app = new AppListResult(source);
        StringDecoder.decode(9147050567851169072L);
        return app;
    }

    public final ArrayList<AppInfo> loadNetworkAppList(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(9147050799779403056L));
        PackageManager pm = context.getPackageManager();
        // GET_PERMISSIONS is what fills requestedPermissions, which getHasInternetPermission
        // reads; without this flag no package could match on permissions.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        Intrinsics.checkNotNullExpressionValue(installedPackages, StringDecoder.decode(9147050782599533872L));
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (PackageInfo pkg : installedPackages) {
            Intrinsics.checkNotNull(pkg);
            // A package is kept if it requests the permission or if its name equals the one
            // compared here.
            if (getHasInternetPermission(pkg) || Intrinsics.areEqual(pkg.packageName, StringDecoder.decode(9147050670930384176L))) {
                ApplicationInfo app = pkg.applicationInfo;
                String appName = app.loadLabel(pm).toString();
                Drawable appIcon = app.loadIcon(pm);
                // Any set FLAG_SYSTEM bit marks the entry as a system app.
                boolean isSystemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
                String appId = pkg.packageName;
                Intrinsics.checkNotNullExpressionValue(appId, StringDecoder.decode(9147050636570645808L));
                Intrinsics.checkNotNull(appIcon);
                // Entries built here always get 0 as their last argument.
                apps.add(new AppInfo(appName, appId, appIcon, isSystemApp, 0));
            }
        }
        return apps;
    }

    public final boolean getHasInternetPermission(PackageInfo packageInfo) {
        Intrinsics.checkNotNullParameter(packageInfo, StringDecoder.decode(9147050490541757744L));
        // This is null when the package requests no permissions, and the method then returns
        // false.
        String[] permissions = packageInfo.requestedPermissions;
        if (permissions != null) {
            for (String it : permissions) {
                // Exact string comparison; the first match returns true.
                if (Intrinsics.areEqual(it, StringDecoder.decode(9147050460476986672L))) {
                    return true;
                }
            }
        }
        return false;
    }
}
