/*
 * Decides from Build.VERSION.SDK_INT alone whether two ways of setting a wallpaper are offered,
 * and starts the system wallpaper picker. Both checks use the same threshold, ECLAIR_MR1, so they
 * always agree.
 */
package com.mivorio.dev623845.app685007;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The platform's own ways of setting a wallpaper, decided from the API level alone.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether a photo can be handed to the platform's set-as handlers through ACTION_ATTACH_DATA,
     * taken to be the case from Android 2.1 (API level 7) on.
     */
    public static boolean supportsAttachData() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * Whether the system wallpaper picker (ACTION_SET_WALLPAPER) can be offered, taken to be the
     * case from Android 2.1 (API level 7), which brought the picker with live wallpapers, on.
     */
    public static boolean isCustomHandlerAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    public static void launchCustomHandler(Activity activity) {
        // The intent carries no photo or data, so the picker starts with nothing preselected.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
