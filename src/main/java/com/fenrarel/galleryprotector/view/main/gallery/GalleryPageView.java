/*
 * Shows one gallery item as either a zoomable photo or a video page that swaps a cover image for
 * an ExoPlayer-backed PlayerView. bind and onFinishInflate both call bindMedia, which picks a
 * display path by media kind; enabled items first wait for fileOperation.checkUnlocked to emit.
 * While attached, the page listens on the event bus for release, pause, page-selected, mute and
 * slide events. Page selection sets playWhenReady and posts startVideoTask, which creates the
 * player lazily. Leaving a playing page stores the current frame and position in
 * MediaGalleryActivity's frame store, so the cover shows that frame and the next player seeks back
 * to it.
 */
package com.fenrarel.galleryprotector.view.main.gallery;

import viewer.ViewerHost;

import com.google.android.exoplayer2.upstream.DataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.VideoPlayer;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.bumptech.glide.load.DataSource;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import app.gallery.FrameCache.FrameEntry;

import app.media.DisplayUtils;
import app.media.EventBus;
import app.media.FileUtils;
import app.media.StorageUtils;

import app.scan.UnlockFileAction;
import app.scan.LockFileAction;

import app.scan2.ItemInfo;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.smartlook.sdk.smartlook.Smartlook;
import com.smartlook.sdk.smartlook.SmartlookNamedController;

import cover.CoverAnalytics;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;

import app.settings.AppSettings;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import logging.Logger;

import javax.inject.Inject;

public class GalleryPageView extends FrameLayout implements GestureDetector.OnGestureListener, SmartlookNamedController {

	/**
	 * Delay in milliseconds, posted with postOnAnimationDelayed, between showing the thumbnail and
	 * starting the full-size photo load.
	 */
	private static final int TRANSITION_DELAY = 350;

	private PhotoView photoView;
	private ImageView coverImage;
	private PlayerView playerView;
	private ImageView playIcon;
	private View controlsView;

	/**
	 * Read from the player right after it is created, before any muting, so that unmuting restores
	 * the original level.
	 */
	private float volume;

	private ItemInfo item;
	private ViewClickListener clickListener;
	private CompositeDisposable disposables;
	/**
	 * Last visibility reported by the controller listener. It starts as VISIBLE, so the first tap
	 * in onSingleTapUp hides the controller.
	 */
	private int controllerVisibility = View.VISIBLE;
	/**
	 * Null whenever no player exists. startVideoWhenReady uses null to mean "not created yet", and
	 * releasePlayer sets it back to null.
	 */
	private VideoPlayer player;
	/**
	 * Requested autoplay flag, applied once in createPlayer. It is set by page-selected events or
	 * by setPlayWhenReady.
	 */
	private boolean playWhenReady = false;
	/**
	 * When set and playback reaches the ended state, the listener rewinds and plays again instead
	 * of showing the replay icon.
	 */
	private boolean replayPending = false;
	private boolean selected = false;
	private GestureDetectorCompat gestureDetector;
	/**
	 * Compared with PageSelectedEvent.selectedIndex, and used in the custom name and in
	 * FrameCachedEvent.
	 */
	private int pageIndex;

	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Releases the player. scheduleRelease posts it with a delay and removes any pending copy
	 * before posting or releasing.
	 */
	private Runnable hideControlsTask = () -> {
		releasePlayer();
	};
	/**
	 * Kept as a single final instance so that onDetachedFromWindow can remove exactly the runnable
	 * that the page-selected handler posted.
	 */
	private final Runnable startVideoTask = this::startVideoWhenReady;

	/**
	 * These fields are filled by the inject call in the constructor, so they are set before
	 * onFinishInflate runs bindMedia.
	 */
	@Inject AppSettings settings;
	@Inject UnlockFileAction fileOperation;
	@Inject LockFileAction preloader;
	@Inject EventBus eventBus;
	@Inject CoverAnalytics mediaController;

	public GalleryPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryPageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The application context must be a GalleryProtectorApplication for the injection cast on
		// the next line to succeed.
		Smartlook.registerBlacklistedView(this);

		((GalleryProtectorApplication) context.getApplicationContext()).getAppComponent().inject(this);
	}

	/**
	 * Casts the context to Activity, so the page must live in an Activity. It is used to skip the
	 * delayed full-size Glide loads once that Activity is finishing or destroyed.
	 */
	private boolean isActivityAlive() {
		final Activity activity = (Activity) getContext();
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}

	/**
	 * Returns at once if a player already exists, so repeated posts from page selection and cover
	 * loading never build a second one. Enabled items create the player only after checkUnlocked
	 * emits, and only if the page is still attached at that point.
	 */
	private void startVideoWhenReady() {
		if (player != null) return;

		if (item.isEnabled()) {
			fileOperation.checkUnlocked(item).subscribe(this::onVideoAvailable);
		} else {
			createPlayer();
		}
	}

	/**
	 * Releases the player, marks it stopped and detached, unhooks it from the view, then clears
	 * the field so later calls do nothing.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player.setStopped(true);
			player.setDetached(true);
			playerView.setPlayer(null);
			player = null;
		}
	}

	/**
	 * The context must implement ViewerHost.
	 */
	private void hidePlayButton() {
		playIcon.setVisibility(GONE);
		((ViewerHost)getContext()).hideBars();
	}

	/**
	 * The emitted value is not read. The attach check stops a page that detached while the check
	 * was pending from building a player.
	 */
	private void onVideoAvailable(Boolean encrypted) {
		if (isAttachedToWindow()) createPlayer();
	}

	private void onPhotoAvailable(Boolean result) {
		loadPhotoImage();
	}

	/**
	 * Acts only on a real change. While the player is ready and playing, the play icon follows the
	 * controller's visibility; otherwise the icon keeps whatever state the player listener set.
	 */
	private void onControllerVisibilityChanged(int visibility) {
		if (controllerVisibility != visibility) {
			controllerVisibility = visibility;
			// 3 is the ready playback state
			if (player != null &&
				player.getPlaybackState() == 3 &&
				player.isPlaying()) {
				playIcon.setVisibility(controllerVisibility);
			}
		}
	}

	private void onPlayButtonClicked(View v) {
		togglePlayback();
	}

	/**
	 * Touches on the cover and on the player go to the same detector, so taps on either reach
	 * onSingleTapUp. onDown returns true so the detector keeps tracking the gesture.
	 */
	private boolean onVideoTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private boolean onPlayerTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Forwards cover clicks to the photo tap listener with coordinates 0,0, because a click
	 * carries no tap position.
	 */
	private void onCoverTapped(OnViewTapListener listener, View v) {
		listener.onViewTap(coverImage, 0, 0);
	}

	/**
	 * Path for kind 3. The transition name is the thumbnail value, so a shared-element transition
	 * can match this page's view.
	 */
	private void showPhoto() {
		photoView.setVisibility(VISIBLE);
		coverImage.setVisibility(GONE);
		playerView.setVisibility(GONE);
		playIcon.setVisibility(GONE);

		ViewCompat.setTransitionName(photoView, item.getThumbnail());

		if (item.isEnabled()) {
			fileOperation.checkUnlocked(item).subscribe(this::onPhotoAvailable);
		} else {
			loadPhotoImage();
		}
	}

	/**
	 * Loads the item as a GIF. Both success and failure notify clickListener with photoView; on
	 * failure the listener is called before the error drawable is shown.
	 */
	private void loadPhotoImage() {
		RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_baseline_photo_24px);

		Glide.with(this)
			.asGif()
			.apply(options)
			.load(item.getThumbnail())
			.into(new CustomTarget<GifDrawable>() {
				@Override
				public void onResourceReady(@NonNull GifDrawable resource,
											@Nullable Transition transition) {
					showAnimated(resource, transition);
				}

				@Override
				public void onLoadFailed(@Nullable Drawable errorDrawable) {
					super.onLoadFailed(errorDrawable);
					clickListener.onClick(photoView);
					photoView.setImageDrawable(errorDrawable);
				}

				@Override
				public void onLoadCleared(@Nullable Drawable placeholder) {
					photoView.setImageDrawable(null);
				}

				public void showAnimated(GifDrawable resource, Transition transition) {
					photoView.setImageDrawable(resource);
					clickListener.onClick(photoView);
					// Animation starts 300 ms after the drawable is set.
					photoView.postDelayed(() -> startAnimation(resource), 300);
				}

				private void startAnimation(GifDrawable resource) {
					resource.start();
					// With restart false, setVisible keeps the animation from jumping back to its
					// first frame.
					resource.setVisible(true, false);
				}
			});
	}

	/**
	 * Path for kind 1. It prefers getThumbnailPath and falls back to getThumbnail when the path is
	 * null or empty. PhotoLoadListener then upgrades the image to full size.
	 */
	private void loadPhotoUrl() {
		photoView.setVisibility(VISIBLE);
		coverImage.setVisibility(GONE);
		playerView.setVisibility(GONE);
		playIcon.setVisibility(GONE);

		ViewCompat.setTransitionName(photoView, item.getThumbnail());

		String url = item.getThumbnailPath();
		if (FileUtils.isNullOrEmpty(url)) {
			url = item.getThumbnail();
		}

		Glide.with(this)
			.load(url)
			.listener(new PhotoLoadListener(this))
			.into(photoView);
	}

	/**
	 * Runs from both onFinishInflate and bind. Only the call made once both photoView and item are
	 * set does any work. Kinds other than 1, 2 and 3 leave the page untouched.
	 */
	private void bindMedia() {
		if (photoView != null && item != null) {
			// kind 2 plays in the player, kinds 1 and 3 load into the photo view
			switch (StorageUtils.getMediaKindOfItem(item)) {
				case 2:
					showVideoCover();
					break;
				case 3:
					showPhoto();
					break;
				case 1:
					loadPhotoUrl();
					break;
			}
		}
	}

	/**
	 * The cover source is chosen in order: a cached frame bitmap, then the thumbnail path, then
	 * frame 0 of the video itself. For example, a page played to 12 s earlier has a cache entry,
	 * so its cover shows that frame. playerView stays INVISIBLE until fadeInControls reveals it.
	 */
	private void showVideoCover() {
		coverImage.setVisibility(VISIBLE);
		playIcon.setVisibility(GONE);
		photoView.setVisibility(GONE);
		playerView.setVisibility(INVISIBLE);

		ViewCompat.setTransitionName(coverImage, item.getThumbnail());

		final FrameEntry entry = MediaGalleryActivity.getFrame(item.getThumbnail());
		CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
			@Override
			public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
				showDrawable(resource, transition);
			}

			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				coverImage.setImageDrawable(errorDrawable);
				clickListener.onClick(coverImage);
				// A failed cover load still starts the video, whether or not this page is
				// selected.
				startVideoWhenReady();
			}

			@Override
			public void onLoadCleared(@Nullable Drawable placeholder) {
				coverImage.setImageDrawable(placeholder);
			}

			public void showDrawable(Drawable resource, Transition transition) {
				coverImage.setImageDrawable(resource);
				clickListener.onClick(coverImage);
				// Only the selected page starts its player once the cover loads; other pages wait
				// for a page-selected event.
				if (selected) startVideoWhenReady();
			}
		};

		if (entry != null) {
			Glide.with(this).load(entry.bitmap)
				.into(target);
		} else if (!TextUtils.isEmpty(item.getThumbnailPath())) {
			Glide.with(this).load(item.getThumbnailPath())
				.into(target);
		} else {
			Glide.with(this).load(item.getThumbnail())
				.apply(new RequestOptions().frame(0))
				.into(target);
		}

		playerView.setControllerVisibilityListener(visibility -> onControllerVisibilityChanged(visibility));
	}

	private void scheduleReleaseNow() {
		scheduleRelease(0);
	}

	/**
	 * Does nothing if there is no player. Any pending release is removed first, so only the latest
	 * request counts. For example, if a 500 ms release is pending and scheduleReleaseNow runs 200
	 * ms later, the pending task is dropped and the player is released at once.
	 */
	private void scheduleRelease(long delay) {
		if (player != null) {
			handler.removeCallbacks(hideControlsTask);
			if (delay == 0) {
				releasePlayer();
			} else {
				handler.postDelayed(hideControlsTask, delay);
			}
		}
	}

	/**
	 * Builds a player with adaptive track selection, then prepares a media source parsed from
	 * getThumbnail. If any setup step throws, the method returns before seeking, applying volume
	 * or adding the listener.
	 */
	private void createPlayer() {
		try {
			AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
			DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);

			player = new VideoPlayer.Builder(getContext())
				.setTrackSelector(trackSelector)
				.build();
			playerView.setPlayer(player);

			DataSourceFactory dataSourceFactory = new DataSourceFactory(
				getContext(), Util.getUserAgent(getContext(), "Cover"), null);
			MediaSource.Factory mediaSourceFactory = new MediaSource.Factory(dataSourceFactory);
			MediaSource videoSource = mediaSourceFactory.createMediaSource(Uri
				.parse(item.getThumbnail()));

			player.prepare(videoSource);
			player.setPlayWhenReady(playWhenReady);
		} catch (Throwable e) {
			return;
		}

		final FrameEntry entry = MediaGalleryActivity.getFrame(item.getThumbnail());
		// Seeks to the cached frame's timestamp so playback continues where the cover frame was
		// taken, or to 0 when nothing is cached.
		long seek = (entry != null) ? entry.timestamp : 0;
		player.seekTo(seek);

		volume = player.getVolume();
		// The original volume is saved on the line above before this mute, which is what lets
		// setVideoMuted restore it.
		if (MediaGalleryActivity.muteVideos) player.setVolume(0);

		player.addListener(new Player.EventListener() {
			@Override
			public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

			}

			@Override
			public void onTracksChanged(@NonNull TrackGroupArray trackGroups, @NonNull TrackSelectionArray trackSelections) {

			}

			@Override
			public void onIsPlayingChanged(boolean playing) {

			}

			@Override
			public void onLoadingChanged(boolean isLoading) {

			}

			@Override
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
				switch (playbackState) {
					case 1: // idle
						break;
					case 2: // buffering
						break;
					case 3: // ready
						// playWhenReady here is the callback parameter, which hides the field of
						// the same name.
						if (playWhenReady) {
							playIcon.setImageResource(R.drawable.ic_pause_24px);
						    playerView.showController();
						    hidePlayButton();
						} else {
							playIcon.setImageResource(R.drawable.ic_play_24px);
							playIcon.setVisibility(VISIBLE);
						}
						// Clearing the flag on ready means auto-replay on the ended state only
						// happens if ended arrives before any ready state since the flag was set.
						replayPending = false;
						fadeInControls();
						break;
					case 4: // ended
						if (replayPending) {
							replayPending = false;
							player.seekTo(0);
							player.setPlayWhenReady(true);
						} else {
							playIcon.setImageResource(R.drawable.ic_replay_24px);
							showPlayButton();
						}
						break;
				}

				// The screen stays on only while buffering or ready with play requested. Idle,
				// ended or paused states let it sleep.
				if (playbackState != 1 && playbackState != 4 && playWhenReady) {
					playerView.setKeepScreenOn(true);
				} else {
					playerView.setKeepScreenOn(false);
				}
			}

			@Override
			public void onSeekProcessed() {

			}

			@Override
			public void onRepeatModeChanged(int repeatMode) {

			}

			@Override
			public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

			}

			@Override
			public void onPlayerError(@NonNull ExoPlaybackException error) {

			}

			@Override
			public void onPositionDiscontinuity(int reason) {

			}

			@Override
			public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {

			}

			@Override
			public void onAudioSessionIdChanged(int audioSessionId) {

			}
		});
	}

	private void showPlayButton() {
		playIcon.setVisibility(VISIBLE);
		((ViewerHost) getContext()).showBars();
	}

	/**
	 * Fades the player in over 100 ms only when it is not already visible, so later ready states
	 * do not restart the fade.
	 */
	private void fadeInControls() {
		if (playerView.getVisibility() != View.VISIBLE) {
			playerView.setAlpha(0);
			playerView.setVisibility(View.VISIBLE);
			playerView.animate().alpha(1).setDuration(100);
		}
	}

	/**
	 * Skips position 0, and skips a cache entry whose timestamp already equals the current
	 * position. Otherwise it shows a half-size frame on the cover and stores it with the position.
	 * FrameCachedEvent is posted even when no bitmap was obtained. OutOfMemoryError is logged, not
	 * thrown.
	 */
	private void cacheVideoFrame() {
		try {
			if (player != null && player.getCurrentPosition() > 0) {
				final FrameEntry entry = MediaGalleryActivity.getFrame(item.getThumbnail());
				if (entry == null || entry.timestamp != player.getCurrentPosition()) {
					Bitmap frame = getVideoFrame();
					if (frame != null) {
						coverImage.setImageBitmap(frame);
						MediaGalleryActivity.putFrame(item.getThumbnail(), player.getCurrentPosition(), frame);
					}
					eventBus.post(new MediaGalleryActivity.FrameCachedEvent(pageIndex));
				}
			}
		} catch (OutOfMemoryError e) {
			Logger.withTag(GalleryPageView.class.getSimpleName())
				.error(e, "Failed to update cached video frame");
		}
	}

	/**
	 * Casts the video surface to TextureView and grabs it at half size, so a 1080x1920 surface
	 * gives a 540x960 bitmap.
	 */
	private Bitmap getVideoFrame() {
		TextureView textureView = (TextureView) playerView.getVideoSurfaceView();

        return textureView.getBitmap(
                (int) (textureView.getWidth() * 0.5f),
                (int) (textureView.getHeight() * 0.5f));
    }

	/**
	 * Unmuting restores the saved volume. With no player nothing changes, and the next
	 * createPlayer reads MediaGalleryActivity.muteVideos instead.
	 */
	private void setVideoMuted(boolean muted) {
		if (player != null) {
			if (muted) player.setVolume(0);
			else player.setVolume(volume);
		}
	}

	/**
	 * In the ended state it rewinds and plays; otherwise it flips play and pause based on
	 * isPlaying. The played event is logged only when isPlaying reads true after the change.
	 */
	public void togglePlayback() {
		if (player != null) {
			// 4 is the ended playback state
			if (player.getPlaybackState() == 4) {
				player.seekTo(0);
				player.setPlayWhenReady(true);
			} else {
				player.setPlayWhenReady(!player.isPlaying());
			}

			if (player.isPlaying()) {
				mediaController.logVideoPlayed();
			}
		}
	}

	public void clearImage() {
		photoView.setImageDrawable(null);
	}

	/**
	 * If the view is not inflated yet, bindMedia does nothing here and onFinishInflate binds
	 * later.
	 */
	public void bind(ItemInfo media, ViewClickListener clickListener) {
		this.item = media;
		this.clickListener = clickListener;

		bindMedia();
	}

	@Override
	public String getCustomName() {
		// Gives each page its own name, such as "GalleryPage-3" for index 3.
		return "GalleryPage-" + pageIndex;
	}

	/**
	 * For videos with a visible player, it stores the current frame and swaps back to the cover
	 * before returning it. Every other kind returns photoView.
	 */
	public View getMediaView() {
		switch (StorageUtils.getMediaKindOfItem(item)) {
			case 2:
				if (playerView.getVisibility() == View.VISIBLE) {
					cacheVideoFrame();
					playerView.setVisibility(View.GONE);
					coverImage.setVisibility(View.VISIBLE);
				}
				return coverImage;
			case 1:
			case 3:
			default:
				return photoView;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new CompositeDisposable is made on every attach, because the one disposed on detach
		// would dispose anything added to it later. Each observer adds its Disposable in
		// onSubscribe.
		disposables = new CompositeDisposable();

		eventBus.observe(MediaGalleryActivity.ReleasePlayerEvent.class)
			.subscribe(new Observer<MediaGalleryActivity.ReleasePlayerEvent>() {
				@Override
				public void onSubscribe(Disposable d) {
					disposables.add(d);
				}

				@Override
				public void onNext(MediaGalleryActivity.ReleasePlayerEvent event) {
					scheduleReleaseNow();
				}

				@Override
				public void onComplete() {

				}

				@Override
				public void onError(Throwable e) {
					// Only this observer logs errors; the others ignore them.
					Logger.error(e);
				}
			});

		eventBus.observe(MediaGalleryActivity.PauseEvent.class)
			.subscribe(new Observer<MediaGalleryActivity.PauseEvent>() {
				@Override
				public void onSubscribe(Disposable d) {
					disposables.add(d);
				}

				@Override
				public void onNext(MediaGalleryActivity.PauseEvent event) {
					if (player != null) {
						// Pausing keeps the player, so playback can resume without rebuilding it.
						player.setPlayWhenReady(false);
					}
				}

				@Override
				public void onComplete() {

				}

				@Override
				public void onError(Throwable e) {

				}
			});

		eventBus.observe(MediaGalleryActivity.PageSelectedEvent.class)
			.subscribe(new Observer<MediaGalleryActivity.PageSelectedEvent>() {
				@Override
				public void onSubscribe(Disposable d) {
					disposables.add(d);
				}

				@Override
				public void onNext(MediaGalleryActivity.PageSelectedEvent event) {
					// While dragging or settling, the auto-play setting is ignored. forcePlay sets
					// playWhenReady even on unselected pages. Example: this page is selected,
					// autoPlay is true and the setting is off, so playWhenReady is false but
					// replayPending is true.
					selected = (event.selectedIndex == pageIndex);
					if (event.dragging || event.settling) {
						playWhenReady = (selected && event.autoPlay);
					} else if (event.forcePlay) {
						playWhenReady = true;
					} else {
						playWhenReady = selected && event.autoPlay && settings.isAutoPlayEnabled();
					}
					replayPending = selected && event.autoPlay;

					// The selected video page posts startVideoTask after 500 ms; repeat posts are
					// harmless because startVideoWhenReady returns once a player exists. An
					// unselected page whose player is showing stores its frame, shows the cover
					// and releases after 500 ms.
					if (selected && StorageUtils.isVideoFile(item.getPath())) {
						handler.postDelayed(startVideoTask, 500);
					} else if (StorageUtils.isVideoFile(item.getPath()) && playerView.getVisibility() == View.VISIBLE) {
						// Release player
						cacheVideoFrame();
						playerView.setVisibility(View.GONE);
						coverImage.setVisibility(View.VISIBLE);
						playIcon.setVisibility(View.GONE);
						scheduleRelease(500);
					}
				}

				@Override
				public void onComplete() {

				}

				@Override
				public void onError(Throwable e) {

				}
			});

		eventBus.observe(MediaGalleryActivity.MuteEvent.class)
			.subscribe(new Observer<MediaGalleryActivity.MuteEvent>() {
				@Override
				public void onSubscribe(Disposable d) {
					disposables.add(d);
				}

				@Override
				public void onNext(MediaGalleryActivity.MuteEvent event) {
					setVideoMuted(event.muted);
				}

				@Override
				public void onComplete() {

				}

				@Override
				public void onError(Throwable e) {

				}
			});

		eventBus.observe(MediaGalleryActivity.SlideEvent.class)
			.subscribe(new Observer<MediaGalleryActivity.SlideEvent>() {
				@Override
				public void onSubscribe(Disposable d) {
					disposables.add(d);
				}

				@Override
				public void onNext(MediaGalleryActivity.SlideEvent event) {
					if (playerView.getVisibility() == View.VISIBLE) {
						// Fades controls as the slide grows: offset 0.1 gives alpha 0.6, and 0.25
						// gives 0.
						controlsView.setAlpha(1 - event.offset * 4);
						playIcon.setAlpha(1 - event.offset * 4);
					}
				}

				@Override
				public void onComplete() {

				}

				@Override
				public void onError(Throwable e) {

				}
			});
	}

	@Override
	protected void onDetachedFromWindow() {
		// Subscriptions are disposed first so no late event restarts work. Then the pending start
		// is cancelled and the player released at once. For enabled items, releaseLock is
		// subscribed on the thumbnail.
		disposables.dispose();
		handler.removeCallbacks(startVideoTask);
		scheduleReleaseNow();
		if (item.isEnabled()) {
			preloader.releaseLock(item.getThumbnail()).subscribe();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Looks up child views and wires touch and click handlers. The controls get bottom padding
	 * equal to the navigation bar height. bindMedia covers the case where bind ran before
	 * inflation.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		photoView = findViewById(R.id.photoView);
		coverImage = findViewById(R.id.coverImage);
		playerView = findViewById(R.id.playerView);
		playIcon = findViewById(R.id.playIcon);
		controlsView = findViewById(R.id.controlsView);
		playIcon.setOnClickListener(v -> onPlayButtonClicked(v));
		gestureDetector = new GestureDetectorCompat(getContext(), this);
		controlsView.setPadding(0, 0, 0, DisplayUtils.getNavigationBarHeight((Activity) getContext()));

		coverImage.setOnTouchListener((v, event) -> onVideoTouch(v, event));
		playerView.setOnTouchListener((v, event) -> onPlayerTouch(v, event));

		bindMedia();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * For videos, it toggles the controller and the host bars in opposite directions, based on the
	 * tracked controllerVisibility. Photos delegate to the host. Returning true consumes the tap.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (StorageUtils.isVideoFile(item.getPath())) {
			if (controllerVisibility != View.VISIBLE) {
				playerView.showController();
				((ViewerHost)getContext()).hideBars();
			} else {
				playerView.hideController();
				((ViewerHost)getContext()).showBars();
			}
		} else {
			((ViewerHost)getContext()).onPhotoTapped();
		}
		return true;
	}

	/**
	 * Needs the child views, so call it only after inflation.
	 */
	public void setOnViewTapListener(OnViewTapListener listener) {
		photoView.setOnViewTapListener(listener);
		coverImage.setOnClickListener(v -> onCoverTapped(listener, v));
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}


	/**
	 * Called with photoView or coverImage each time a load succeeds or fails.
	 */
	public interface ViewClickListener {

		void onClick(View view);
	}

	/**
	 * Two-stage photo load. The thumbnail shows first; after TRANSITION_DELAY the full image loads
	 * at an override size of 1920, using the thumbnail as its placeholder. Both callbacks return
	 * false, so Glide still applies its default handling to the target.
	 */
	class PhotoLoadListener implements RequestListener<Drawable> {

		/**
		 * The same view as the enclosing instance, which the inner class can also reach directly.
		 */
		final GalleryPageView pageView;

		PhotoLoadListener(GalleryPageView pageView) {
			this.pageView = pageView;
		}

		@Override
		public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
			photoView.setImageDrawable(null);
			clickListener.onClick(photoView);
			return false;
		}

		@Override
		public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
			clickListener.onClick(photoView);

			// Enabled items wait for checkUnlocked to emit before scheduling the full-size load.
			if (pageView.item.isEnabled()) {
				fileOperation.checkUnlocked(item)
					.subscribe(encrypted -> scheduleFullSize(resource, encrypted));
			} else {
				photoView.postOnAnimationDelayed(() -> {
					loadFullSizeAfterRender(resource);
				}, TRANSITION_DELAY);
			}

			return false;
		}

		/**
		 * The emitted flag is not read.
		 */
		private void scheduleFullSize(Drawable resource, Boolean encrypted) {
			photoView.postOnAnimationDelayed(() -> {
				loadFullSize(resource);
			}, TRANSITION_DELAY);
		}

		private void loadFullSize(Drawable resource) {
			if (pageView.isActivityAlive()) {
				Glide.with(pageView)
					.load(pageView.item.getThumbnail())
					.apply(RequestOptions.placeholderOf(resource))
					.apply(RequestOptions.overrideOf(1920))
					.into(pageView.photoView);
			}
		}

		private void loadFullSizeAfterRender(Drawable resource) {
			if (pageView.isActivityAlive()) {
				Glide.with(pageView)
					.load(pageView.item.getThumbnail())
					.apply(RequestOptions.placeholderOf(resource))
					.apply(RequestOptions.overrideOf(1920))
					.into(pageView.photoView);
			}
		}
	}
}
