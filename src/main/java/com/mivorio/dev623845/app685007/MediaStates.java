/*
 * Holds a package-private enum of four playback states, with no behaviour attached.
 */
package com.mivorio.dev623845.app685007;

public final class MediaStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
