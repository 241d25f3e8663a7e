/*
 * Makes an ExoPlayer that draws into a TextureView from a URI, with the source wrapped for looping
 * when asked. Also reads the video's width-to-height ratio from the MP4 track headers with
 * isoparser. The listener receives the looping source and that ratio synchronously, before the
 * player is returned.
 */
package screen.orderprostu.screenrecorder.utils;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

/** Builds the player that plays a recording. */
public class VideoUtils {

    public interface OnInitExoPlayerListener {
        void onInitExoPlayerListener(LoopingMediaSource loopingSource, float aspectRatio);
    }

    /**
     * A player on the view, prepared with the video at startPositionMs, looping or not. The caller
     * starts playback once it listens to the player.
     */
    public static SimpleExoPlayer getMyExoPlayer(Uri uri, Context context, TextureView textureView, int startPositionMs,
                                                 boolean looping, OnInitExoPlayerListener onInitExoPlayerListener) {
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(context);
        player.setVideoTextureView(textureView);
        MediaSource mediaSource = new ExtractorMediaSource(uri);
        // The looping wrapper is built and handed to the listener even when looping is false, in
        // which case the player plays the plain source.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        player.prepare(looping ? loopingSource : mediaSource);
        // Seeking before the caller starts playback makes playback begin at startPositionMs.
        player.seekTo(startPositionMs);
        // The ratio is read by opening uri.getPath() as a file path.
        onInitExoPlayerListener.onInitExoPlayerListener(loopingSource, getAspectRatio(uri.getPath()));
        return player;
    }

    /** Width over height of the first video track, or 0 when the file can't be read. */
    private static float getAspectRatio(String path) {
        try (IsoFile isoFile = new IsoFile(path)) {
            for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                TrackHeaderBox header = trackBox.getTrackHeaderBox();
                // Tracks with height 0, such as audio, are skipped, so the first track with a
                // height decides the ratio.
                if (header.getHeight() > 0) {
                    // Width and height are doubles here, so 1280 over 720 gives about 1.78 rather
                    // than an integer quotient.
                    return (float) (header.getWidth() / header.getHeight());
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
