/*
 * Opens the recording named by the intent's EXTRA_VIDEO_PATH with mp4parser and sizes two seek
 * bars to its longest track in whole seconds. On save, it crops every track to the chosen seconds
 * and writes them out as a new MP4. onCreate must succeed in building movie before onSave can run,
 * because trim reads that shared field. A failed parse or write shows an error toast and finishes
 * with no result set. A start that is not before the end only shows a toast, and the screen stays
 * open.
 */
package screen.orderprostu.screenrecorder.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import screen.orderprostu.screenrecorder.BaseActivity;
import screen.orderprostu.screenrecorder.R;
import screen.orderprostu.screenrecorder.utils.FileUtils;

/**
 * Cuts the chosen span, in whole seconds, of the recording at EXTRA_VIDEO_PATH into a new recording
 * in the recordings folder, without re-encoding, and returns RESULT_OK once it is saved.
 */
public class TrimmerActivity extends BaseActivity {

    private Movie movie;
    private SeekBar sbStart;
    private SeekBar sbEnd;
    private TextView tvSpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        try {
            // Any exception while parsing ends the screen here, including for a missing file; the
            // return keeps the views below from being wired.
            movie = MovieCreator.build(getIntent().getStringExtra(FullScreenVideoActivity.EXTRA_VIDEO_PATH));
        } catch (Exception e) {
            onError();
            return;
        }
        // The length is the longest track's duration in timescale units divided by its timescale,
        // truncated: 90000 units at timescale 30000 give 3, and 2999 at timescale 1000 give 2.
        int durationSeconds = 0;
        for (Track track : movie.getTracks()) {
            durationSeconds = Math.max(durationSeconds, (int) (track.getDuration() / track.getTrackMetaData().getTimescale()));
        }
        tvSpan = findViewById(R.id.tvSpan);
        sbStart = findViewById(R.id.sbStart);
        sbEnd = findViewById(R.id.sbEnd);
        SeekBar.OnSeekBarChangeListener onSpanChanged = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both bars share this listener, so the label shows the current start and end
                // whichever bar moved.
                tvSpan.setText(getString(R.string.trim_span, sbStart.getProgress(), sbEnd.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbStart.setOnSeekBarChangeListener(onSpanChanged);
        sbEnd.setOnSeekBarChangeListener(onSpanChanged);
        // Max is set before progress because SeekBar clamps progress to the current max (100 by
        // default), so a 150 s end would otherwise stick at 100; end starts at the full length and
        // start at 0.
        sbStart.setMax(durationSeconds);
        sbEnd.setMax(durationSeconds);
        sbEnd.setProgress(durationSeconds);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onError() {
        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show();
        finish();
    }

    private void onSave() {
        // Equal values would crop to zero samples, so the span must be at least one second.
        if (sbStart.getProgress() >= sbEnd.getProgress()) {
            Toast.makeText(getApplicationContext(), getString(R.string.start_must_be_before_end), Toast.LENGTH_SHORT).show();
            return;
        }
        // The timestamped name keeps every save a distinct file in the folder the gallery lists.
        File output = new File(FileUtils.getRecordingsFolder(), "trim_" + System.currentTimeMillis() + ".mp4");
        try {
            trim(sbStart.getProgress(), sbEnd.getProgress(), output);
        } catch (IOException e) {
            // Removes the partly written file so it is not left in the recordings folder.
            output.delete();
            onError();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Each track is cut at its own sample boundaries, so the audio and video cut points can differ
     * slightly.
     */
    private void trim(double startSeconds, double endSeconds, File output) throws IOException {
        Movie trimmed = new Movie();
        for (Track track : movie.getTracks()) {
            trimmed.addTrack(new CroppedTrack(track, sampleAt(track, startSeconds), sampleAt(track, endSeconds)));
        }
        DefaultMp4Builder builder = new DefaultMp4Builder();
        // The builder's default fragmenter writes no chunks for a short track.
        builder.setFragmenter(new DefaultFragmenterImpl(2));
        // Try-with-resources closes the stream even when building or writing throws, and the
        // IOException passes on to onSave.
        try (FileOutputStream outputStream = new FileOutputStream(output)) {
            builder.build(trimmed).writeContainer(outputStream.getChannel());
        }
    }

    /** The index of the track's first sample that starts at or after the given time. */
    private static long sampleAt(Track track, double seconds) {
        // Sums sample durations until the target in timescale units is reached: at timescale 1000
        // with 400-unit samples, 1 s gives a target of 1000, the sums run 400, 800, 1200, and the
        // result is 3, the sample that starts at 1200. A time past the end returns
        // durations.length.
        long target = Math.round(seconds * track.getTrackMetaData().getTimescale());
        long[] durations = track.getSampleDurations();
        long time = 0;
        int i = 0;
        while (i < durations.length && time < target) {
            time += durations[i++];
        }
        return i;
    }
}
