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

    private static final String RECORDINGS_FOLDER = "ScreenRecorder";

    /**
     * The folder that holds every recording, made if it is missing.
     */
    public static File getRecordingsFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), RECORDINGS_FOLDER);
        folder.mkdirs();
        return folder;
    }

    /**
     * The files of the recordings folder, or null when it cannot be read.
     */
    public static List<File> getAllFiles() {
        File[] files = getRecordingsFolder().listFiles();
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Sends the given videos in one share intent.
     */
    public static void share(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Sends one video.
     */
    public static void onShareImage(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
