// Stand-in for ExoPlayer's media source: it tells the stand-in player which file to read.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();
}
