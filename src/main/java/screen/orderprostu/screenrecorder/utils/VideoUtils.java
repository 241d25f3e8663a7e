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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Builds the player that plays a recording.
 */
public class VideoUtils {

    public interface OnInitExoPlayerListener {
        void onInitExoPlayerListener(LoopingMediaSource loopingSource, float aspectRatio);
    }

    /**
     * Builds a player that renders on the given view, prepared with the video at the URI and
     * placed at startPositionMs; looping makes it start over at the end. Playback is left for the
     * caller to start, once it listens to the player.
     */
    public static SimpleExoPlayer getMyExoPlayer(Uri uri, Context context, TextureView textureView, int startPositionMs,
                                                 boolean looping, OnInitExoPlayerListener onInitExoPlayerListener) {
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(context);
        player.setVideoTextureView(textureView);
        MediaSource mediaSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(context, "ScreenRecorder"))
                .createMediaSource(uri);
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        player.prepare(looping ? loopingSource : mediaSource);
        player.seekTo(startPositionMs);
        onInitExoPlayerListener.onInitExoPlayerListener(loopingSource, getAspectRatio(uri.getPath()));
        return player;
    }

    /**
     * Width over height of the file's first video track, or 0 when the file cannot be read.
     */
    private static float getAspectRatio(String path) {
        try (IsoFile isoFile = new IsoFile(path)) {
            for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                TrackHeaderBox header = trackBox.getTrackHeaderBox();
                if (header.getHeight() > 0) {
                    return (float) (header.getWidth() / header.getHeight());
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
