// Stand-in for material's ViewUtils.RelativePadding.
package com.google.android.material.internal;

public class ViewUtils {
    public static class RelativePadding {
        // start padding
        public int start;
    }
}
