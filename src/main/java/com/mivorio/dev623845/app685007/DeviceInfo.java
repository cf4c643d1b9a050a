/*
 * Reads the system display metrics and returns the larger of width and height in pixels, so the
 * result does not change between portrait and landscape.
 */
package com.mivorio.dev623845.app685007;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * The screen's longer side in pixels.
     */
    public static int getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
