// Stand-in for ExoPlayer's PlayerView: a TextureView that the player renders into, and a seek bar
// as its controls, shown on request and hidden again after five seconds.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;

/**
 * Touches do not show the controls in this stub, so callers must call showController; ExoPlayer's
 * PlayerView toggles its controller on touch when it uses one.
 */
public class PlayerView extends FrameLayout {
    private static final int CONTROLLER_TIMEOUT_MS = 5000;
    private static final int PROGRESS_INTERVAL_MS = 500;

    public interface ControllerVisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final TextureView textureView;
    private final SeekBar controller;
    private final Runnable hideAction = this::hideController;
    private final Runnable progressAction = this::updateProgress;
    private Player player;
    private ControllerVisibilityListener visibilityListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The video always goes to a TextureView; ExoPlayer's PlayerView uses a SurfaceView unless
        // its layout asks for a texture view.
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new SeekBar(context);
        controller.setVisibility(GONE);
        controller.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeCallbacks(hideAction);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                postDelayed(hideAction, CONTROLLER_TIMEOUT_MS);
            }
        });
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPlayer(Player player) {
        if (this.player != null) this.player.setVideoTextureView(null);
        this.player = player;
        if (player != null) player.setVideoTextureView(textureView);
    }

    public View getVideoSurfaceView() {
        return textureView;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void showController() {
        removeCallbacks(hideAction);
        postDelayed(hideAction, CONTROLLER_TIMEOUT_MS);
        setControllerVisibility(VISIBLE);
        updateProgress();
    }

    public void hideController() {
        removeCallbacks(hideAction);
        removeCallbacks(progressAction);
        setControllerVisibility(GONE);
    }

    private void setControllerVisibility(int visibility) {
        if (controller.getVisibility() == visibility) return;
        controller.setVisibility(visibility);
        if (visibilityListener != null) visibilityListener.onVisibilityChange(visibility);
    }

    /** While the controls show, the seek bar follows the playing position. */
    private void updateProgress() {
        removeCallbacks(progressAction);
        if (player == null || controller.getVisibility() != VISIBLE) return;
        controller.setMax((int) player.getDuration());
        controller.setProgress((int) player.getCurrentPosition());
        postDelayed(progressAction, PROGRESS_INTERVAL_MS);
    }
}
