/*
 * Robolectric tests that open the full-screen player on a 3 s sample copied into the cache folder.
 * They drive it through the main looper's fake clock. Setup builds the activity with the path in
 * FULL_SCREEN_VIDEO_URL, calls its surface callback, and idles once so that posted work runs. Each
 * test then taps views or calls the seek bar listener and advances time with idle. Together they
 * check playback progress, the overlay's auto-hide, swipe-to-close, mute, share, trim and close.
 */
package screen.orderprostu.screenrecorder.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import screen.orderprostu.screenrecorder.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoActivityTest {

    private String path;
    private FullScreenVideoActivity activity;

    /** Copies the test's 3 s MP4 to a file, as a recording. */
    static String sampleVideo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sample.mp4");
        // Files.copy without options fails if the target already exists, so this is called at most
        // once per test.
        Files.copy(FullScreenVideoActivityTest.class.getResourceAsStream("/sample.mp4"), file.toPath());
        return file.getPath();
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due, so timers
        // such as the 500 ms progress loop run deterministically.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void play() throws Exception {
        path = sampleVideo();
        Intent intent = new Intent().putExtra(FullScreenVideoActivity.FULL_SCREEN_VIDEO_URL, path);
        activity = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        // Calls the surface callback by hand with a null texture and a 320x240 size; idle(0) then
        // runs whatever it posted.
        activity.onSurfaceTextureAvailable(null, 320, 240);
        idle(0);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** Shows the overlay with a tap on the video, then moves a touch on it by dx pixels. */
    private void swipe(int dx) {
        view(R.id.textureView).performClick();
        view(R.id.relOverLay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view(R.id.relOverLay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 200, 0));
    }

    @Test
    public void playsTheFileAndPausesOnPlayTap() {
        SeekBar seekBar = (SeekBar) view(R.id.sbFullscreen);
        // The play view starts selected, so playback began without a tap.
        assertTrue(view(R.id.ivPlay).isSelected());
        idle(1000);
        // After 1 s, the bar's max is the 3000 ms duration and the text reads 00:03.
        assertEquals(3000, seekBar.getMax());
        assertEquals("00:03", ((TextView) view(R.id.tvVideoLenght)).getText().toString());
        assertEquals(500, seekBar.getProgress());

        view(R.id.ivPlay).performClick();
        // Tapping play clears the selected look, and the later progress check shows where the bar
        // stands two seconds on.
        assertFalse(view(R.id.ivPlay).isSelected());
        idle(2000);
        assertEquals(1000, seekBar.getProgress());
    }

    @Test
    public void overlayHidesItselfAndAnswersTapsSwipesAndDrags() {
        View overlay = view(R.id.relOverLay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay starts visible and must be gone after 3.7 s with no interaction.
        idle(3700);
        assertEquals(View.GONE, overlay.getVisibility());

        view(R.id.textureView).performClick();
        idle(400);
        SeekBar seekBar = (SeekBar) view(R.id.sbFullscreen);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Calls the bar's listener directly to act as a held drag; 5 s pass and the overlay must
        // stay visible.
        drag.onStartTrackingTouch(seekBar);
        idle(5000);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Releasing the drag restarts the hiding, so the overlay is gone 3.7 s later.
        drag.onStopTrackingTouch(seekBar);
        idle(3700);
        assertEquals(View.GONE, overlay.getVisibility());

        // A 60 px swipe leaves the screen open with the overlay hidden, and 120 px finishes it, so
        // the close threshold lies above 60 and at most 120.
        swipe(60);
        idle(400);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        swipe(120);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundButtonMutesAndUnmutes() throws Exception {
        // Reads the private player field by reflection to check its volume.
        Field field = FullScreenVideoActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(activity);
        view(R.id.ivSound).performClick();
        // The first tap mutes to volume 0, and the second restores 1.
        assertEquals(0f, player.getVolume(), 0f);
        view(R.id.ivSound).performClick();
        assertEquals(1f, player.getVolume(), 0f);
    }

    @Test
    public void sharesTrimsAndCloses() {
        view(R.id.relShare).performClick();
        // The started intent is the chooser; the send intent sits inside its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        view(R.id.relTrim).performClick();
        // Trim is started for a result, with the same path under EXTRA_VIDEO_PATH.
        ShadowActivity.IntentForResult trim = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TrimmerActivity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals(path, trim.intent.getStringExtra(FullScreenVideoActivity.EXTRA_VIDEO_PATH));
        // A cancelled trim keeps the player open; only RESULT_OK finishes it.
        shadowOf(activity).receiveResult(trim.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(trim.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        view(R.id.relClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyLinkShowsErrorAndFinishes() {
        // An empty path must fail during setup, show the generic error toast and finish.
        Activity empty = Robolectric.buildActivity(FullScreenVideoActivity.class,
                new Intent().putExtra(FullScreenVideoActivity.FULL_SCREEN_VIDEO_URL, "")).setup().get();
        assertEquals(empty.getString(R.string.something_went_wrong_please_try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }
}
