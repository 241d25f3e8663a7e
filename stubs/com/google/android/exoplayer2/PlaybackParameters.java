// Stand-in for ExoPlayer's playback parameters: the stand-in player only plays at normal speed.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
