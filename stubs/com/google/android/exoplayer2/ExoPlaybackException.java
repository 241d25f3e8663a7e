// Stand-in for ExoPlayer's playback error: the stand-in player reports none.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
