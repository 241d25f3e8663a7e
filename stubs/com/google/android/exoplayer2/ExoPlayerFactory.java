// Stand-in for ExoPlayer's player factory: it builds the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

public class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        // The context is ignored, since nothing is rendered.
        return new SimpleExoPlayer();
    }
}
