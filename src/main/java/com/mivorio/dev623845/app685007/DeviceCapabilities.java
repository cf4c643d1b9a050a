/*
 * Compares SDK_INT with ECLAIR, so it returns true only on API levels below 5.
 */
package com.mivorio.dev623845.app685007;

import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * Whether this platform lacks WallpaperManager, which came with API level 5.
     */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
