/*
 * Resolves a ScreenRecorder folder under external storage, creating it on each call. It also lists
 * that folder's files and shares recordings through the system chooser as file URIs.
 */
package screen.orderprostu.screenrecorder.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recordings folder on external storage, and sharing of recordings.
 */
public class FileUtils {

    public static File getRecordingsFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "ScreenRecorder");
        // The mkdirs result is ignored: it also returns false for a folder that already exists,
        // and callers get the File either way.
        folder.mkdirs();
        return folder;
    }

    /** The files of the recordings folder, or null when it cannot be read. */
    public static List<File> getAllFiles() {
        File[] files = getRecordingsFolder().listFiles();
        // A fresh ArrayList lets callers add and remove entries, which the fixed-size list from
        // Arrays.asList would not allow.
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    public static void share(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        // ACTION_SEND_MULTIPLE with a list in EXTRA_STREAM sends all the files at once; an empty
        // path list still opens the chooser.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*");
        activity.startActivity(Intent.createChooser(intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris), null));
    }

    public static void onShareVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*");
        // The single-file counterpart, putting one Uri in EXTRA_STREAM instead of a list.
        activity.startActivity(Intent.createChooser(intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path))), null));
    }
}
