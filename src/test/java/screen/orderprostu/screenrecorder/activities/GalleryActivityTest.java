package screen.orderprostu.screenrecorder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import screen.orderprostu.screenrecorder.R;
import screen.orderprostu.screenrecorder.adapters.GalleryRecyclerAdapter;
import screen.orderprostu.screenrecorder.utils.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private File older;
    private File newer;
    private File small;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private RecyclerView rvGallery;

    private static File recording(String name, int bytes, long lastModified) throws IOException {
        File file = new File(FileUtils.getRecordingsFolder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(lastModified);
        return file;
    }

    /** Starts the app as a launcher does: the MAIN/LAUNCHER intent, resolved from the manifest. */
    @Before
    public void launch() throws Exception {
        older = recording("older.mp4", 10240, 1_000_000L);
        newer = recording("newer.mp4", 20000, 2_000_000L);
        small = recording("small.mp4", 9999, 3_000_000L);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        controller = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
        activity = controller.get();
        rvGallery = activity.findViewById(R.id.rvGallery);
        idle();
    }

    /** Runs what is due in the next 200 ms: the selection list is built 100 ms after a load. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private GalleryRecyclerAdapter adapter() {
        return (GalleryRecyclerAdapter) rvGallery.getAdapter();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tapTile(int position) {
        rvGallery.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void listsRecordingsNewestFirstAndReloadsOnResume() throws IOException {
        assertEquals(Arrays.asList(newer, older), adapter().getFiles());
        assertEquals(2, rvGallery.getChildCount());
        assertFalse(small.exists());

        File latest = recording("latest.mp4", 10240, 4_000_000L);
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList(latest, newer, older), adapter().getFiles());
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
        tapTile(0);
        assertFalse(newer.exists());
        assertEquals(Collections.singletonList(older), adapter().getFiles());

        click(R.id.btnShare);
        assertFalse(activity.findViewById(R.id.btnShare).isSelected());
        assertEquals(activity.getString(R.string.you_are_in_delete_mode), ShadowToast.getTextOfLatestToast());
        assertTrue(older.exists());
    }

    @Test
    public void shareModeSendsCheckedRecordingsAndRefusesDeleteMode() {
        click(R.id.btnShare);
        tapTile(0);
        tapTile(1);
        tapTile(1);
        assertTrue(rvGallery.findViewHolderForAdapterPosition(0).itemView.isSelected());

        click(R.id.btnDelete);
        assertFalse(activity.findViewById(R.id.btnDelete).isSelected());
        assertEquals(activity.getString(R.string.you_are_in_share_mode), ShadowToast.getTextOfLatestToast());
        assertTrue(newer.exists());

        click(R.id.btnShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Collections.singletonList(Uri.fromFile(newer)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertFalse(activity.findViewById(R.id.btnShare).isSelected());
    }
}
