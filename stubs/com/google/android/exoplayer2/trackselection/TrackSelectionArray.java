// Stand-in for ExoPlayer's track selections: the stand-in player reports none.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
