/*
 * Wires a player to its controls. A tap on the play view toggles play-when-ready and the view's
 * selected look. User drags on the seek bar seek the player in milliseconds, and drag start and
 * stop are passed on to a listener. The inner timer pulls the player's position and duration into
 * the bar and the length text every 500 ms, once updateProgressBar has been called.
 * setOnSeekBarEventListener must be called before the user can touch the bar, because the touch
 * callbacks call the listener directly.
 */
package screen.orderprostu.screenrecorder.managers;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

/** Joins a player to its play view, seek bar (in milliseconds) and length text. */
public class VideoControllerManager {

    public interface OnSeekBarEventListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    private final Activity activity;
    private final SimpleExoPlayer player;
    private final SeekBar seekBar;
    private final TextView tvLength;
    private OnSeekBarEventListener onSeekBarEventListener;
    /**
     * Created together with the manager and sharing its player and views; it does nothing until
     * updateProgressBar runs.
     */
    public final VideoTimerManager videoTimerManager = new VideoTimerManager();

    public VideoControllerManager(Activity activity, final SimpleExoPlayer player, SeekBar seekBar, final ImageView ivPlay,
                                  TextView tvLength) {
        this.activity = activity;
        this.player = player;
        this.seekBar = seekBar;
        this.tvLength = tvLength;
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                // The view is selected while play is requested, so its look follows the player's
                // state.
                ivPlay.setSelected(player.getPlayWhenReady());
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the timer's setProgress also fires this
                // callback, and it must not seek back.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onSeekBarEventListener.onStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onSeekBarEventListener.onStopTrackingTouch();
            }
        });
    }

    public void setOnSeekBarEventListener(OnSeekBarEventListener onSeekBarEventListener) {
        this.onSeekBarEventListener = onSeekBarEventListener;
    }

    /** Updates the seek bar and the length text now and twice a second after, until the screen is destroyed. */
    public class VideoTimerManager implements Runnable {

        /**
         * Handler() binds to the looper of the thread that builds the manager, and the timer's
         * posts run on that looper.
         */
        private final Handler handler = new Handler();

        public void updateProgressBar() {
            // Removing the pending post first means a repeated call never starts a second 500 ms
            // loop.
            handler.removeCallbacks(this);
            // After the activity is destroyed no new post is made, so the loop stops touching its
            // views.
            if (!activity.isDestroyed()) {
                // A duration of 185000 ms gives 185 s, shown as 03:05.
                long seconds = player.getDuration() / 1000;
                seekBar.setMax((int) player.getDuration());
                seekBar.setProgress((int) player.getCurrentPosition());
                tvLength.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                handler.postDelayed(this, 500);
            }
        }

        @Override
        public void run() {
            updateProgressBar();
        }
    }
}
