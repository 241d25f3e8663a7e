// Stand-in for ExoPlayer's media source of a single file, such as an MP4.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    /**
     * Takes only the Uri; ExoPlayer's source also needs a data source and extractors.
     */
    public ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
