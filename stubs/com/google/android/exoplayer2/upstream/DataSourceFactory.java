// Stand-in for ExoPlayer's DefaultDataSourceFactory: opens a uri in the platform MediaPlayer, a
// file directly and any other uri through the context, with the user agent for HTTP.
package com.google.android.exoplayer2.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

public class DataSourceFactory {
    private final Context context;
    private final String userAgent;

    /** The transfer listener is not used: the platform player reports no transfers. */
    public DataSourceFactory(Context context, String userAgent, Object transferListener) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    public void open(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            mediaPlayer.setDataSource(uri.getPath());
        } else {
            mediaPlayer.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
        }
    }
}
