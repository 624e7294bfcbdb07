// Stand-in for ExoPlayer's SimpleExoPlayer and its builder: plays one media source with the
// platform MediaPlayer, into the player view's TextureView, and reports its states to listeners
// on the main thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private long pendingSeekMs;
    private TextureView textureView;
    private Surface surface;

    private VideoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Opens the source and prepares it in the background; the state goes to buffering, then ready. */
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.setVolume(volume, volume);
            if (pendingSeekMs > 0) mp.seekTo((int) pendingSeekMs);
            if (playWhenReady) mp.start();
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra, null));
            return true;
        });
        if (surface != null) mediaPlayer.setSurface(surface);
        try {
            mediaSource.open(mediaPlayer);
            mediaPlayer.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (Exception e) {
            fail(new ExoPlaybackException("Cannot open the source", e));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        }
        // Posts a state callback on every call, even when nothing changed; ExoPlayer reports
        // onPlayerStateChanged only when playWhenReady or the state changes.
        notifyState();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == STATE_ENDED) setState(STATE_READY);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) return mediaPlayer.getCurrentPosition();
        return pendingSeekMs;
    }

    @Override
    public long getDuration() {
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) return mediaPlayer.getDuration();
        // An unknown duration is 0 here, where ExoPlayer returns C.TIME_UNSET.
        return 0;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setVideoTextureView(TextureView view) {
        if (textureView != null) textureView.setSurfaceTextureListener(null);
        setSurface(null);
        textureView = view;
        if (view == null) return;
        if (view.isAvailable()) setSurface(new Surface(view.getSurfaceTexture()));
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /** Frees the platform player; the listeners hear nothing more. */
    public void release() {
        listeners.clear();
        releaseMediaPlayer();
    }

    /** A stopped player plays nothing until it is prepared again. */
    public void setStopped(boolean stopped) {
        if (stopped) {
            releaseMediaPlayer();
            playWhenReady = false;
        }
    }

    /** A detached player renders into no view. */
    public void setDetached(boolean detached) {
        if (detached) setVideoTextureView(null);
    }

    private void setSurface(Surface newSurface) {
        if (surface != null) surface.release();
        surface = newSurface;
        if (mediaPlayer != null) mediaPlayer.setSurface(newSurface);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playbackState = STATE_IDLE;
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        handler.post(() -> {
            for (EventListener listener : listeners) listener.onPlayerError(error);
        });
        notifyState();
    }

    private void setState(int state) {
        playbackState = state;
        notifyState();
    }

    /** Listeners hear the state on the main thread, so one added right after prepare hears it too. */
    private void notifyState() {
        final boolean whenReady = playWhenReady;
        final int state = playbackState;
        handler.post(() -> {
            for (EventListener listener : listeners) listener.onPlayerStateChanged(whenReady, state);
        });
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /** The platform player picks its own tracks, so the selector changes nothing. */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public VideoPlayer build() {
            return new VideoPlayer();
        }
    }
}
