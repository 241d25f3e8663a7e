// Stand-in for ExoPlayer's playback error: the cause that stopped the stand-in player.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
