// Stand-in for ExoPlayer's TrackGroupArray: a type in the listener's signature.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
