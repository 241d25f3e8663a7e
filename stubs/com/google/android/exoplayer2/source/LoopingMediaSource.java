// Stand-in for ExoPlayer's looping media source: the stand-in player loops what it wraps.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public Uri getUri() {
        return childSource.getUri();
    }
}
