/*
 * Robolectric tests for the gallery screen, reached by resolving the manifest's launcher activity
 * instead of naming a class. Setup writes three recordings of chosen sizes and modification times
 * into the recordings folder, launches, and idles 200 ms. Tests then read the adapter's file list
 * and tap tiles or buttons, idling 200 ms after each. They check newest-first order, the dropping
 * of the small file, reload on resume, opening a tile, and the delete and share modes refusing
 * each other.
 */
package screen.orderprostu.screenrecorder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import screen.orderprostu.screenrecorder.R;
import screen.orderprostu.screenrecorder.adapters.GalleryRecyclerAdapter;
import screen.orderprostu.screenrecorder.utils.FileUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static screen.orderprostu.screenrecorder.activities.FullScreenVideoActivityTest.idle;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private File older;
    private File newer;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    private static File recording(String name, int bytes, long lastModified) throws IOException {
        File file = new File(FileUtils.getRecordingsFolder(), name);
        Files.write(file.toPath(), new byte[bytes]);
        // The modification times decide the newest-first order the tests assert.
        file.setLastModified(lastModified);
        return file;
    }

    /** Starts the app as a launcher does: the MAIN/LAUNCHER intent, resolved from the manifest. */
    @Before
    public void launch() throws Exception {
        older = recording("older.mp4", 10240, 1_000_000L);
        newer = recording("newer.mp4", 20000, 2_000_000L);
        // At 10239 bytes this file is one byte below older.mp4, and although it is the newest, the
        // gallery is expected to delete it rather than list it.
        recording("small.mp4", 10239, 3_000_000L);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // resolveActivity returns null when no launcher activity is declared, which makes setup
        // fail here.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(context, name)).setup();
        activity = controller.get();
        idle(200);
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.rvGallery);
    }

    private Object files() {
        // Returns the adapter's own list, so the assertions see removals made by taps.
        return ((GalleryRecyclerAdapter) grid().getAdapter()).getFiles();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(200);
    }

    private void tapTile(int position) {
        // The tile must already be bound at that position; the idle lets click handlers and posted
        // layout finish.
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(200);
    }

    @Test
    public void listsRecordingsNewestFirstAndReloadsOnResume() throws IOException {
        assertEquals(Arrays.asList(newer, older), files());
        // Only two tiles exist, since the small file is not shown.
        assertEquals(2, grid().getChildCount());
        assertFalse(new File(FileUtils.getRecordingsFolder(), "small.mp4").exists());

        File latest = recording("latest.mp4", 10240, 4_000_000L);
        // Pause followed by resume reloads the list and puts the new newest file at the front.
        controller.pause().resume();
        idle(200);
        assertEquals(Arrays.asList(latest, newer, older), files());

        // Emptying the folder and resuming must leave an empty list rather than a stale one.
        for (File file : FileUtils.getAllFiles()) file.delete();
        controller.pause().resume();
        idle(200);
        assertEquals(Collections.emptyList(), files());
    }

    @Test
    public void tapOnTileOpensThePlayer() {
        tapTile(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(older.getPath(), started.getStringExtra(FullScreenVideoActivity.FULL_SCREEN_VIDEO_URL));
    }

    @Test
    public void deleteModeDeletesTappedRecordingAndRefusesShareMode() {
        click(R.id.btnDelete);
        // Position 0 is newer.mp4, the newest listed file.
        tapTile(0);
        assertFalse(newer.exists());
        assertEquals(Collections.singletonList(older), files());

        // Share mode is refused while delete mode is on: the button stays unselected and a toast
        // explains why.
        click(R.id.btnShare);
        assertFalse(activity.findViewById(R.id.btnShare).isSelected());
        assertEquals(activity.getString(R.string.you_are_in_delete_mode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareModeSendsCheckedRecordingsAndRefusesDeleteMode() {
        click(R.id.btnShare);
        // Tile 0 is checked, and tile 1 is checked and then unchecked, so only newer.mp4 remains
        // checked.
        tapTile(0);
        tapTile(1);
        tapTile(1);
        assertTrue(grid().findViewHolderForAdapterPosition(0).itemView.isSelected());

        click(R.id.btnDelete);
        assertFalse(activity.findViewById(R.id.btnDelete).isSelected());
        assertEquals(activity.getString(R.string.you_are_in_share_mode), ShadowToast.getTextOfLatestToast());

        // The second share tap sends the checked files through the chooser, and the files stay on
        // disk.
        click(R.id.btnShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Collections.singletonList(Uri.fromFile(newer)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertTrue(newer.exists());
    }
}
