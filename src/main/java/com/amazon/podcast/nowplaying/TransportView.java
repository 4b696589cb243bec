/*
 * Drives the play/pause, rewind, fast-forward, speed and sleep-timer buttons of the playback
 * transport from the shared Playback. bindControls runs at setup, on media-controls changes and
 * whenever the window is shown; it refreshes labels, colors and click handlers, but only when a
 * controls element exists. Separate callbacks update the play/pause icon for each playback state,
 * the speed text and color, and the sleep-timer tint. These callbacks are registered in init and
 * on show, and removed when the window is hidden. Taps on the sleep-timer and speed buttons go to
 * listeners supplied by the container.
 */
package com.amazon.podcast.nowplaying;

import Podcast.MelviVo.v1_0.MediaControlsElement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.cast.Casting;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.PlaybackSpeed;
import com.amazon.podcast.views.EmberTextView;

/**
 * The view for the audio transport in the bottom card.
 */
final class TransportView extends LinearLayout
    implements Media.MediaControlsCallback, Playback.SleepTimerOnOffCallback,
               Playback.SpeedCallback, Playback.StateCallback {
    private Playback playback;
    private ImageButton sleepTimer;
    private ImageButton fastForward;
    private ImageButton rewind;
    private ImageButton playPause;
    private EmberTextView playbackSpeed;

    public TransportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A null element leaves every view as it was, click listeners included.
     */
    private void bindControls(MediaControlsElement element) {
        if (element != null) {
            // Handling speed button enable
            if (Casting.isCasting()) {
                // Speed changes are blocked while Casting reports an active cast session, and
                // allowed otherwise.
                playbackSpeed.setEnabled(false);
            } else {
                playbackSpeed.setEnabled(true);
            }

            // Update playback state views.
            this.onPlaybackStateChange(this.playback.getPlaybackState());

            // Sleep timer button label
            String sleepTimerLabel = getResources().getString(
                    R.string.podcast_sleep_timer_label);
            this.sleepTimer.setContentDescription(sleepTimerLabel);

            // Update sleep timer state
            if (this.playback.isSleepTimerOn()) {
                // Accent tint marks a running timer and primary an idle one; onSleepTimerOn and
                // onSleepTimerOff apply the same two colors later.
                this.sleepTimer.setColorFilter(
                        Podcast.getRuntimeStyleSheet().getAccentColor());
            } else {
                this.sleepTimer.setColorFilter(
                        getResources().getColor(R.color.primary));
            }

            // Update media transport control views.
            String rewindLabel =
                getResources().getString(R.string.podcast_rewind_label);
            this.rewind.setContentDescription(rewindLabel);

            String pauseLabel =
                getResources().getString(R.string.podcast_pause_label);
            this.playPause.setContentDescription(pauseLabel);

            String fastForwardLabel =
                getResources().getString(R.string.podcast_fast_forward_label);
            this.fastForward.setContentDescription(fastForwardLabel);

            String speedLabel =
                getResources().getString(R.string.podcast_playback_speed_label);
            this.playbackSpeed.setContentDescription(speedLabel);

            // Set speed text
            this.onPlaybackSpeedChange(this.playback.getPlaybackSpeed());


            // Listeners are reinstalled on every bind; a View keeps one OnClickListener, so later
            // binds replace earlier ones rather than adding more.
            this.playPause.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransportView.this.playback.playPause();
                }
            });

            this.fastForward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransportView.this.playback.fastForward();
                }
            });

            this.rewind.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransportView.this.playback.rewind();
                }
            });
        }
    }

    /**
     * Children are looked up after the template is inflated; playback is fetched before callbacks
     * are registered and before bindControls, which calls into it.
     */
    private void init() {
        inflate(getContext(), R.layout.podcast_transport_view, this);

        this.sleepTimer = findViewById(R.id.podcast_sleep_timer);
        this.playPause = findViewById(R.id.podcast_playpause);
        this.playback = Podcast.getPlayback();
        this.fastForward = findViewById(R.id.podcast_fast_forward);
        this.rewind = findViewById(R.id.podcast_rewind);
        this.playbackSpeed = findViewById(R.id.podcast_speed);

        Media media = this.playback.getMedia();
        media.addMediaControlsCallback(this);
        this.playback.addStateCallback(this);
        this.playback.addSpeedCallback(this);
        this.playback.addSleepTimerStateCallback(this);

        // Initial bind with the controls element Media holds now; if it is null, the bind is
        // skipped until onMediaControlsChange delivers one.
        MediaControlsElement mediaControls =
            this.playback.getMedia().getMediaControlsElement();
        bindControls(mediaControls);
    }

    /*******************************
     * Media Controls Callback
     ******************************/
    @Override
    public void onMediaControlsChange(MediaControlsElement mediaControls) {
        bindControls(mediaControls);
    }

    /*******************************
     * Speed Callback
     ******************************/
    @Override
    public void onPlaybackSpeedChange(PlaybackSpeed speed) {
        // Text comes from the speed's icon text; normal speed ONE is drawn in primary, and any
        // other speed in the accent color.
        this.playbackSpeed.setText(speed.getIconText());
        if (speed == PlaybackSpeed.ONE) {
            this.playbackSpeed.setTextColor(getResources().getColor(R.color.primary));
        } else {
            this.playbackSpeed.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
        }
    }

    /*******************************
     * State Callbacks
     ******************************/
    @Override
    public void onPlaybackStateChange(int state) {
        // Any running spinner is cancelled first, so the loader animation does not keep rotating a
        // play or pause icon.
        if (this.playPause.getAnimation() != null) {
            this.playPause.getAnimation().cancel();
        }

        // State 3 shows pause; states 2, 7 and 8 show play. Every other state shows the spinning
        // loader in the accent color and leaves the content description unchanged.
        if (state == 3) {
            String pauseLabel =
                getResources().getString(R.string.podcast_pause_label);
            this.playPause.setContentDescription(pauseLabel);
            this.playPause.setImageResource(R.drawable.ic_playback_pause);
            this.playPause.setColorFilter(
                    getResources().getColor(R.color.primary));
        } else if (state == 2 ||
                state == 7 ||
                state == 8) {
            String playLabel =
                getResources().getString(R.string.podcast_play_label);
            this.playPause.setContentDescription(playLabel);
            this.playPause.setImageResource(R.drawable.ic_playback_play);
            this.playPause.setColorFilter(
                    getResources().getColor(R.color.primary));
        } else {
            this.playPause.setImageResource(R.drawable.ic_other_loader);
            this.playPause.setColorFilter(
                    Podcast.getRuntimeStyleSheet().getAccentColor());
            this.playPause.startAnimation(AnimationUtils
                    .loadAnimation(getContext(), R.anim.podcast_loading_spinner));
        }
    }

    /**********************
     * Sleep Timer Callbacks
     **********************/
    @Override
    public void onSleepTimerOff() {
        this.sleepTimer.setColorFilter(
                getResources().getColor(R.color.primary));
    }

    @Override
    public void onSleepTimerOn() {
        this.sleepTimer.setColorFilter(
                Podcast.getRuntimeStyleSheet().getAccentColor());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // A hidden transport drops all four callbacks. On show, bindControls resyncs with state
        // that may have changed in the meantime, and then the callbacks are added back.
        Media media = this.playback.getMedia();
        if (visibility == VISIBLE) {
            this.bindControls(media.getMediaControlsElement());

            media.addMediaControlsCallback(this);
            this.playback.addSpeedCallback(this);
            this.playback.addStateCallback(this);
            this.playback.addSleepTimerStateCallback(this);
        } else {
            media.removeMediaControlsCallback(this);
            this.playback.removeSpeedCallback(this);
            this.playback.removeStateCallback(this);
            this.playback.removeSleepTimerStateCallback(this);
        }
    }

    /**********************************************
     * Public Methods
     **********************************************/
    public void setSleepTimerButtonClickedListener(
            View.OnClickListener listener) {
        // The container decides what a sleep-timer tap opens.
        this.sleepTimer.setOnClickListener(listener);
    }

    public void setSpeedButtonClickedListener(View.OnClickListener listener) {
        // Likewise for the speed button; it only receives taps while bindControls has left it
        // enabled.
        this.playbackSpeed.setOnClickListener(listener);
    }
}
