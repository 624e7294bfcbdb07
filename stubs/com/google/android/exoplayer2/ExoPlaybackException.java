// Stand-in for ExoPlayer's ExoPlaybackException: a playback error of the stand-in player.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
