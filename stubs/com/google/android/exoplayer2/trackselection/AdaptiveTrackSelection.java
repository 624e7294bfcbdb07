// Stand-in for ExoPlayer's AdaptiveTrackSelection: a file has one video track, so there is nothing
// to adapt.
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
    }
}
