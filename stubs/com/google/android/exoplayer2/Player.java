// Stand-in for ExoPlayer's Player interface: what the player view uses, the playback states and
// the event listener.
package com.google.android.exoplayer2;

import android.view.TextureView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Declares only position, duration, seek and texture-view calls, far fewer than ExoPlayer's
 * Player, which also declares addListener, setPlayWhenReady and getPlaybackState.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    long getCurrentPosition();

    long getDuration();

    void seekTo(long positionMs);

    /** Renders the video into this view; null detaches it. */
    void setVideoTextureView(TextureView textureView);

    interface EventListener {
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onSeekProcessed() {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onAudioSessionIdChanged(int audioSessionId) {
        }
    }
}
