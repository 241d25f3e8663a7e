// Stand-in for the old ExoPlayer's SimpleExoPlayer: it draws nothing and plays no sound. It keeps
// play/pause, volume, the MP4's duration and a position that moves with the clock, looping or not.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.SystemClock;
import android.view.TextureView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {

    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean looping;
    private float volume = 1f;
    private long durationMs;
    private long positionMs;
    /** Uptime at which positionMs was last brought up to date. */
    private long clockMs;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Empty here, unlike ExoPlayer, which renders video frames into the view.
     */
    public void setVideoTextureView(TextureView textureView) {
    }

    /** Reads the file's duration, then reports STATE_READY from the main looper. */
    public void prepare(MediaSource mediaSource) {
        looping = mediaSource instanceof LoopingMediaSource;
        try (IsoFile isoFile = new IsoFile(mediaSource.getUri().getPath())) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            durationMs = header.getDuration() * 1000 / header.getTimescale();
            // Unlike ExoPlayer, no buffering state comes first, and a failed read reaches no
            // listener's onPlayerError.
            handler.post(() -> setPlaybackState(STATE_READY));
        } catch (Exception ignored) {
            // A file that can't be read leaves the player idle.
        }
    }

    private void setPlaybackState(int state) {
        advance();
        playbackState = state;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (playWhenReady && playbackState == STATE_READY) {
            positionMs += now - clockMs;
            if (durationMs > 0 && positionMs >= durationMs) {
                positionMs = looping ? positionMs % durationMs : durationMs;
            }
        }
        clockMs = now;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        advance();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        advance();
        this.positionMs = positionMs;
    }

    public long getCurrentPosition() {
        advance();
        return positionMs;
    }

    public long getDuration() {
        return durationMs;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Unlike ExoPlayer, this only drops the pending ready post and clears playWhenReady, telling
     * no listener.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playWhenReady = false;
    }
}
