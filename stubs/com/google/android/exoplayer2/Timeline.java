// Stand-in for ExoPlayer's timeline: the stand-in player reports none.
package com.google.android.exoplayer2;

/**
 * Empty here, unlike ExoPlayer's abstract Timeline of windows and periods.
 */
public class Timeline {
}
