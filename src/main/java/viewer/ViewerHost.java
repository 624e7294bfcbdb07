package viewer;

/**
 * The screen that hosts the viewer's pages: a page asks it to hide or show its bars while a video
 * plays, and hands it taps on a photo.
 */
public interface ViewerHost {

    /**
     * Pages call hideBars and showBars in pairs around a video's playback.
     */
    void hideBars();

    void showBars();

    void onPhotoTapped();
}
