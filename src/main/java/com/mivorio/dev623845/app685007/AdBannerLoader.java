/*
 * Fills an ad slot with one centered text banner that names its placement, and replaces whatever
 * the slot held before, so repeated calls still leave a single banner.
 */
package com.mivorio.dev623845.app685007;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not part of this app: it fills the ad slot with one plain
 * placeholder banner that names its placement.
 */
public final class AdBannerLoader {
    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdSize.Placement placement) {
        // The slot is emptied first so that it keeps exactly one child even if a banner is loaded
        // again, which is what the tests count on both screens.
        container.removeAllViews();
        TextView banner = new TextView(activity);
        banner.setText("Ad: " + placement);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xFFE0E0E0);
        banner.setTextColor(0xFF212121);
        // MATCH_PARENT width with WRAP_CONTENT height makes the banner span the slot and be as
        // tall as its line of text.
        container.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
