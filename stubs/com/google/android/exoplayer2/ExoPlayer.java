// Stand-in for ExoPlayer's old 2.x player interface, which no registry here serves: its
// playback states and its event listener, as the app calls them. It renders nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Unlike ExoPlayer's interface, this one declares no player methods; callers reach them through
 * SimpleExoPlayer.
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_READY = 3;

    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest);
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
        void onLoadingChanged(boolean isLoading);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onRepeatModeChanged(int repeatMode);
        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);
        void onPlayerError(ExoPlaybackException error);
        void onPositionDiscontinuity(int reason);
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
        void onSeekProcessed();
    }
}
