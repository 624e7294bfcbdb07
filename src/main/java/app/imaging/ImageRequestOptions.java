package app.imaging;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options for a thumbnail: its size, and for a video the time of the frame.
 */
public class ImageRequestOptions extends RequestOptions {

    /**
     * Sets width and height to the same size in pixels.
     */
    public ImageRequestOptions withSize(int size) {
        override(size);
        return this;
    }

    /**
     * Time of the video frame in microseconds.
     */
    public ImageRequestOptions withFrameTime(long frameTimeMicros) {
        frame(frameTimeMicros);
        return this;
    }
}
