/*
 * Holds the placement enum whose name AdBannerLoader writes into the banner text.
 */
package com.mivorio.dev623845.app685007;

/**
 * Where an ad banner is placed.
 */
public final class AdSize {
    private AdSize() {
    }

    public enum Placement {
        CONTENT
    }
}
