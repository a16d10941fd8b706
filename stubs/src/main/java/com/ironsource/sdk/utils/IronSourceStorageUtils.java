// Stand-in for ironSource: IronSourceStorageUtils.
package com.ironsource.sdk.utils;

import java.io.File;

public final class IronSourceStorageUtils {

    /** Creates the directory if needed; null when it cannot be created. */
    public static String makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? dir.getPath() : null;
    }
}
