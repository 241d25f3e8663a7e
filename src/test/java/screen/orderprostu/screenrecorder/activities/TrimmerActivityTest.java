/*
 * Robolectric tests that start the trimmer with a path, set the start and end bars, and press
 * save. They then check the result code, whether the screen finished, and what lands in the
 * recordings folder. A span of 1 to 2 s in the 3 s sample must produce one file close to 1 s long.
 * An empty span and a missing file must both be refused with their own toasts.
 */
package screen.orderprostu.screenrecorder.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import screen.orderprostu.screenrecorder.R;
import screen.orderprostu.screenrecorder.utils.FileUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrimmerActivityTest {

    private static Activity trim(String path, int start, int end) {
        Activity activity = Robolectric.buildActivity(TrimmerActivity.class,
                new Intent().putExtra(FullScreenVideoActivity.EXTRA_VIDEO_PATH, path)).setup().get();
        // When onCreate has already finished on a parse error, the save listener was never set, so
        // the bars and button are left alone.
        if (!activity.isFinishing()) {
            ((SeekBar) activity.findViewById(R.id.sbStart)).setProgress(start);
            ((SeekBar) activity.findViewById(R.id.sbEnd)).setProgress(end);
            activity.findViewById(R.id.btnSave).performClick();
        }
        return activity;
    }

    @Test
    public void savesTheChosenSpanAsANewRecording() throws Exception {
        Activity activity = trim(FullScreenVideoActivityTest.sampleVideo(), 1, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        List<File> recordings = FileUtils.getAllFiles();
        // Only the trimmed file is present, since sampleVideo copies into the cache folder rather
        // than the recordings folder.
        assertEquals(1, recordings.size());
        Track track = MovieCreator.build(recordings.get(0).getPath()).getTracks().get(0);
        // The duration is converted from timescale units to ms; 1000 is expected within 100
        // because the cuts land on sample boundaries.
        assertEquals(1000, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale(), 100);
    }

    @Test
    public void refusesAnEmptySpanAndAnUnreadableFile() throws Exception {
        Activity activity = trim(FullScreenVideoActivityTest.sampleVideo(), 2, 2);
        assertEquals(activity.getString(R.string.start_must_be_before_end), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The empty folder shows that the refused save wrote nothing.
        assertTrue(FileUtils.getAllFiles().isEmpty());

        activity = trim(new File(FileUtils.getRecordingsFolder(), "missing.mp4").getPath(), 1, 2);
        assertEquals(activity.getString(R.string.something_went_wrong_please_try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The error path finishes without setting a result, so the default RESULT_CANCELED
        // remains.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
