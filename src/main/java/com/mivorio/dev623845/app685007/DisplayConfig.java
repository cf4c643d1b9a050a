/*
 * Returns the id of the default display reported by the context's window manager service, which is
 * obtained by casting the WINDOW_SERVICE system service.
 */
package com.mivorio.dev623845.app685007;

import android.content.Context;
import android.view.WindowManager;

public final class DisplayConfig {
    private DisplayConfig() {
    }

    /**
     * The id of the display that the context shows on.
     */
    public static int getSourceId(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getDisplayId();
    }
}
