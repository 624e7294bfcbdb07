// Stand-in for ExoPlayer's media source and its factory (ProgressiveMediaSource.Factory): a uri
// and the data source factory that opens it in the stand-in player.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSourceFactory;

import java.io.IOException;

public class MediaSource {
    private final DataSourceFactory dataSourceFactory;
    private final Uri uri;

    MediaSource(DataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public void open(MediaPlayer mediaPlayer) throws IOException {
        dataSourceFactory.open(mediaPlayer, uri);
    }

    public static class Factory {
        private final DataSourceFactory dataSourceFactory;

        public Factory(DataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            return new MediaSource(dataSourceFactory, uri);
        }
    }
}
