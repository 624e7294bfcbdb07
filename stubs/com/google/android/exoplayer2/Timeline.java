// Stand-in for ExoPlayer's Timeline: a type in the listener's signature; the stand-in player never
// reports one.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
