package screen.orderprostu.screenrecorder.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import screen.orderprostu.screenrecorder.BaseActivity;
import screen.orderprostu.screenrecorder.R;
import screen.orderprostu.screenrecorder.managers.VideoControllerManager;
import screen.orderprostu.screenrecorder.utils.FileUtils;
import screen.orderprostu.screenrecorder.utils.VideoUtils;

/**
 * Plays one video full screen on a TextureView, under an overlay of controls that hides itself 3
 * seconds after it slides in. The player is only built once the surface exists, so every player
 * use must tolerate null before that.
 */
public class FullScreenVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * Intent extra holding the path or URI to play. A null or empty value makes the activity show
     * an error and finish at once.
     */
    public static final String FULL_SCREEN_VIDEO_URL = "full_screen_video_url";
    private String mMediaFullLink = null;
    TextureView mVideoTextureVideo;
    FrameLayout flthumb;
    RelativeLayout mOverLayRel;
    LinearLayout linVideoSeekBarLayout;
    private SimpleExoPlayer player;
    SeekBar seekBar;
    /**
     * If status of video is playing or paused
     */
    ImageView ivPlay;
    /**
     * Video length
     */
    TextView mVideoLenghtTv;
    /***
     * Manage Video Controller, This manager managing timer update on thumb seekbar
     */
    VideoControllerManager videoControllerManager;

    /**
     * Show and hide VideoController animation
     */
    Animation showVideoControllerAnimation, hideVideoControllerAnimation;
    /**
     * Use to release handler
     */
    Handler handler;
    Runnable runnable;

    /*
     * This flag is checked if video have first loaded or not
     * if flag value is true then it means one time video is loaded
     * */
    private boolean isLoadedVideoTheFirst;
    LoopingMediaSource loopingSource;
    LinearLayout linVideoFullScreenOverlay;
    private boolean isPortraitMedia;
    /**
     * Extra key under which the current path is handed on to TrimmerActivity.
     */
    public static String EXTRA_VIDEO_PATH = "screen_recording_video_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);

        mMediaFullLink = getIntent().getStringExtra(FULL_SCREEN_VIDEO_URL);

        // Views are only looked up when a link is present. In the else branch they all stay null,
        // and the activity finishes before they could be used.
        if (mMediaFullLink != null && !mMediaFullLink.equalsIgnoreCase("")) {
            flthumb = findViewById(R.id.flThumb);
            mOverLayRel = findViewById(R.id.relOverLay);
            addOverlaySwipeEvent(mOverLayRel);
            linVideoFullScreenOverlay = findViewById(R.id.linVideoFullScreenOverlay);
            mVideoTextureVideo = findViewById(R.id.textureView);
            mVideoTextureVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickVideoTextureView();
                }
            });

            findViewById(R.id.ivSound).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    if (player != null) {
                        if (v.isSelected())
                            player.setVolume(0.0f);
                        else
                            player.setVolume(1.0f);
                    }
                }
            });
            seekBar = findViewById(R.id.sbFullscreen);
            ivPlay = findViewById(R.id.ivPlay);
            linVideoSeekBarLayout = findViewById(R.id.linVideoSeekBarLayout);
            mVideoLenghtTv = findViewById(R.id.tvVideoLenght);

            showVideoControllerAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
            hideVideoControllerAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

            hideVideoControllerAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hide the overlay once the slide-out finishes
                    if (mOverLayRel != null)
                        mOverLayRel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            // The hide timer is armed only when the slide-in ends, so the 3 seconds count from the
            // moment the controls are fully on screen.
            showVideoControllerAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onCloseOverlayAfterTime();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });

            // Playback starts from onSurfaceTextureAvailable, never from onCreate, because the
            // player needs the texture's surface to render into.
            mVideoTextureVideo.setSurfaceTextureListener(this);
            // Runs the same toggle a tap on the video uses.
            onToggleOverlay();
            findViewById(R.id.relClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(R.id.relTrim).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FullScreenVideoActivity.this, TrimmerActivity.class);
                    intent.putExtra(EXTRA_VIDEO_PATH ,mMediaFullLink);
                    // Request code 23233 must match the check in onActivityResult.
                    startActivityForResult(intent,23233);
                }
            });


            findViewById(R.id.relShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.onShareVideo(FullScreenVideoActivity.this, mMediaFullLink);
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful trim closes this screen as well. Any other result leaves the video playing
        // here.
        if (requestCode == 23233  ) {
            if(resultCode == RESULT_OK){
                finish();
            }
        }
    }

    /**
     * Cancel the pending overlay hide
     */
    private void onCancelHandler() {
        // Callbacks are removed before both references are dropped, so a pending hide cannot fire
        // after the user has interacted. The next onCloseOverlayAfterTime builds fresh ones.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
    }

    /**
     * Close overlay controller of video
     * After a specific time
     */
    private void onCloseOverlayAfterTime() {
        try {
            if (handler == null) {
                handler = new Handler();
            }
            if (runnable == null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Hide Overlay after 3 seconds
                        onHideOverlay();
                    }
                };
            }
            // The delay is in milliseconds: 3000 means the overlay hides 3 seconds after this
            // call.
            handler.postDelayed(runnable, 3000);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handle click on video surface
     */
    void clickVideoTextureView() {
        onToggleOverlay();
    }


    /**
     * Toggle the video overlay
     */
    private void onToggleOverlay() {
        /* Cancel handler first*/
        onCancelHandler();

        // isShown() is true only if this view and all its ancestors are visible and attached to a
        // window.
        if (mOverLayRel.isShown()) {
            onHideOverlay();
        } else {
            onShowOverlay();
        }
    }

    /**
     * Hide video Overlay
     */
    private void onHideOverlay() {
        // When the controller bar is GONE, no animation runs and onAnimationEnd never fires, so
        // the overlay has to be hidden directly.
        if (linVideoFullScreenOverlay.getVisibility() != View.GONE) {
            linVideoFullScreenOverlay.startAnimation(hideVideoControllerAnimation);
        } else {
            mOverLayRel.setVisibility(View.GONE);
        }
    }

    /**
     * Show Video overlay
     */
    private void onShowOverlay() {
        mOverLayRel.setVisibility(View.VISIBLE);
        // With the bar GONE, the slide-in and the auto-hide it arms never start, so the overlay
        // stays until the next tap.
        if (linVideoFullScreenOverlay.getVisibility() != View.GONE) {
            linVideoFullScreenOverlay.startAnimation(showVideoControllerAnimation);
        }
    }

    /**
     * Handle swipe event on the given layout:
     * a swipe of at least 100px in any direction goes back, a tap hides the overlay
     *
     * @param relativeLayout View that you want to handle swipe event
     */
    protected void addOverlaySwipeEvent(RelativeLayout relativeLayout) {
        // Swipe rule: down at x=200 and up at x=320 moves 120 ≥ 100, so back is triggered. A 60 px
        // move counts as a tap and hides the overlay. Returning true consumes every event on this
        // layout.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            float startPointX, startPointY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("OnTouch", "startPointX: " + event.getX());
                        startPointX = event.getX();
                        startPointY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("OnTouch", "endPointX: " + event.getX());
                        if (Math.abs(startPointX - event.getX()) >= 100f || Math.abs(event.getY() - startPointY) >= 100f) {
                            onBackPressed();
                        } else {
                            onHideOverlay();
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        initPlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Init the player for the video and start playback
     */
    private void initPlayer() {
        // The play icon starts unselected and is selected on the first STATE_READY below.
        if (ivPlay != null) {
            ivPlay.setSelected(false);
        }
        // The callback keeps the looping source that VideoUtils builds for this URI.
        player = VideoUtils.getMyExoPlayer(Uri.parse(mMediaFullLink), getApplicationContext(), mVideoTextureVideo, 0, true, new VideoUtils.OnInitExoPlayerListener() {
            @Override
            public void onInitExoPlayerListener(LoopingMediaSource loopingSource, float aspectRatio) {
                FullScreenVideoActivity.this.loopingSource = loopingSource;
            }
        });
        player.addListener(new ExoPlayer.EventListener() {
            boolean isCalledBuffering = false;

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
                isCalledBuffering = false;
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                isCalledBuffering = false;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                isCalledBuffering = false;
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only the first STATE_READY flips the icon. Later READY states, after seeks or
                // loops, leave it to the controller manager.
                if (playbackState == ExoPlayer.STATE_READY && ivPlay != null) {
                    if (!isLoadedVideoTheFirst) {
                        ivPlay.setSelected(true);
                        isLoadedVideoTheFirst = true;
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }
            @Override
            public void onSeekProcessed() {
            }
        });
        // The manager captures the player reference when it is created, so it has to be built
        // after player is assigned above.
        onCheckInitVideoControllerManager();
        if (videoControllerManager != null) {
            videoControllerManager.videoTimerManager.updateProgressBar();
        }
        // Playback is requested only after the listener is attached, so the first STATE_READY is
        // not missed.
        player.setPlayWhenReady(true);
    }


    /**
     * Check init Video Controller, This manager manipulating with timer and slide bar
     */
    private void onCheckInitVideoControllerManager() {
        if (videoControllerManager == null) {
            videoControllerManager = new VideoControllerManager(FullScreenVideoActivity.this,
                    player, seekBar, ivPlay, mVideoLenghtTv);
            // Dragging the seek bar cancels the hide timer and re-arms it on release, so the
            // overlay stays up while scrubbing.
            videoControllerManager.setOnSeekBarEventListener(new VideoControllerManager.OnSeekBarEventListener() {
                @Override
                public void onStartTrackingTouch() {
                    onCancelHandler();
                }

                @Override
                public void onStopTrackingTouch() {
                    onCloseOverlayAfterTime();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // player is still null here if the surface has not become available yet.
        if (player != null)
            player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null)
            player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy. It is null when the surface never became
        // available.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private void onConfigParentLayoutDependOnOrientation(int screenWith) {
    }
}
