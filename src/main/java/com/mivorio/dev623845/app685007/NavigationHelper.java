/*
 * Starts the given intent from the given activity; the drawer's item clicks launch screens through
 * here.
 */
package com.mivorio.dev623845.app685007;

import android.app.Activity;
import android.content.Intent;

public final class NavigationHelper {
    private NavigationHelper() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
