// Stand-in for ExoPlayer's track groups: the stand-in player reports none.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
