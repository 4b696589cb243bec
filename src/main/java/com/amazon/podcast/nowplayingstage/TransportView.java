/*
 * Shows the now-playing transport controls and keeps their icons, tint colors and accessibility
 * labels in step with the shared Playback object from Podcast.getPlayback(). Construction inflates
 * the layout, subscribes this view to media-controls, state, speed and sleep-timer callbacks, and
 * binds the controls from the current media controls element. After that, each callback redraws
 * only the button it concerns. Window visibility adds or removes those subscriptions, while the
 * cast icon follows a separate connection callback that the owner registers and unregisters
 * explicitly. Play/pause, rewind and fast forward call Playback directly; the other buttons get
 * their click listeners from the owner.
 */
package com.amazon.podcast.nowplayingstage;

import Podcast.MelviVo.v1_0.MediaControlsElement;

import android.content.Context;
import android.media.session.PlaybackState;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.cast.Casting;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.PlaybackSpeed;
import com.amazon.podcast.views.EmberTextView;

/**
 * Podcast View of transport controls
 */
final class TransportView extends LinearLayout implements
        Media.MediaControlsCallback,
        Playback.SleepTimerOnOffCallback,
        Playback.SpeedCallback,
        Playback.StateCallback {
    private ImageButton sleepTimer;
    private ImageButton playPause;
    private ImageButton rewind;
    /**
     * Shared playback assigned in init; all bindings read their state from it and the transport
     * buttons send their actions to it.
     */
    private Playback playback;
    private EmberTextView playbackSpeed;
    private ImageButton fastForward;
    private ImageButton shareButton;
    private ImageView castingButton;
    /**
     * Public, unlike the other controls, so outside code can reach the overflow button; its
     * listener, visibility and label are set only in setOverflowButtonClickedListener.
     */
    public ImageView overflowButton;

    /**
     * The callback to listen to the casting state change.
     */
    private CastingConnectionCallback mCallback = new CastingConnectionCallback() {
        @Override
        public void onConnected(final CastingDevice device) {
            // Connected state uses the cast-on icon with the runtime accent tint, matching the
            // casting branch of setCastingButtonClickedListener.
            castingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_stage_caston));
            castingButton.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
        }

        @Override
        public void onDisconnected() {
            castingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_stage_castoff));
            castingButton.setColorFilter(getResources().getColor(R.color.primary));
        }

        // A casting error is shown exactly like a disconnect: cast-off icon in the primary color.
        @Override
        public void onError(CastingException e) {
            castingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_stage_castoff));
            castingButton.setColorFilter(getResources().getColor(R.color.primary));
        }
    };

    public TransportView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Runs from the constructor, so every child view and the playback reference exist before any
     * callback or setter can touch them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.podcast_transport_stage_view,
                this, true);

        sleepTimer = (ImageButton) findViewById(R.id.podcast_sleep_timer);
        playPause = (ImageButton) findViewById(R.id.podcast_playpause);
        playback = Podcast.getPlayback();
        fastForward = (ImageButton) findViewById(R.id.podcast_fast_forward);
        rewind = (ImageButton) findViewById(R.id.podcast_rewind);
        playbackSpeed = (EmberTextView) findViewById(R.id.podcast_speed);
        castingButton = (ImageView) findViewById(R.id.now_playing_casting_button);
        shareButton = (ImageButton) findViewById(R.id.now_playing_share_button);
        overflowButton = (ImageView) findViewById(R.id.now_playing_overflow_button);

        // Subscribes before the first bind so changes that follow reach this view; these
        // subscriptions are removed only when the window stops being visible.
        playback.getMedia().addMediaControlsCallback(this);
        playback.addStateCallback(this);
        playback.addSpeedCallback(this);
        playback.addSleepTimerStateCallback(this);
        bindControls(playback.getMedia().getMediaControlsElement());
    }

    private void bindControls(final MediaControlsElement mediaControlsElement) {
        // A null element leaves every control untouched, including labels and click listeners, so
        // the buttons keep whatever an earlier bind gave them.
        if (mediaControlsElement != null) {
            // Speed control is disabled while casting and re-enabled otherwise; each bind
            // re-checks this, so the state can change on the next controls update or when the
            // window becomes visible again.
            if (Casting.isCasting()) {
                playbackSpeed.setEnabled(false);
            } else {
                playbackSpeed.setEnabled(true);
            }
            // Syncs the play/pause icon and tint with the current playback state right away
            // instead of waiting for the next state callback.
            onPlaybackStateChange(playback.getPlaybackState());

            String sleepTimerLabel = getResources().getString(R.string.podcast_sleep_timer_label);
            sleepTimer.setContentDescription(sleepTimerLabel);
            // The sleep timer tint starts from the current on/off state; afterwards onSleepTimerOn
            // and onSleepTimerOff keep it updated.
            if (playback.isSleepTimerOn()) {
                sleepTimer.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
            } else {
                sleepTimer.setColorFilter(getResources().getColor(R.color.primary));
            }

            String rewindLabel = getResources().getString(R.string.podcast_rewind_label);
            rewind.setContentDescription(rewindLabel);

            String pauseLabel = getResources().getString(R.string.podcast_pause_label);
            playPause.setContentDescription(pauseLabel);

            String fastForwardLabel = getResources().getString(R.string.podcast_fast_forward_label);
            fastForward.setContentDescription(fastForwardLabel);

            String playbackSpeedLabel = getResources().getString(R.string.podcast_playback_speed_label);
            playbackSpeed.setContentDescription(playbackSpeedLabel);
            // Draws the current speed text and color through the same path the speed callback
            // uses.
            onPlaybackSpeedChange(playback.getPlaybackSpeed());

            // Listeners are created again on every bind; setOnClickListener replaces the previous
            // listener, so repeated binds do not stack handlers.
            playPause.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playback.playPause();
                }
            });
            fastForward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playback.fastForward();
                }
            });
            rewind.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playback.rewind();
                }
            });
        }
    }

    @Override
    public void onMediaControlsChange(MediaControlsElement mediaControlsElement) {
        bindControls(mediaControlsElement);
    }


    @Override
    public void onPlaybackSpeedChange(PlaybackSpeed playbackSpeed) {
        this.playbackSpeed.setText(playbackSpeed.getIconText());
        // Only PlaybackSpeed.ONE gets the primary color; any other speed is drawn in the accent
        // color, so a changed speed stands out.
        if (playbackSpeed == PlaybackSpeed.ONE) {
            this.playbackSpeed.setTextColor(getResources().getColor(R.color.primary));
        } else {
            this.playbackSpeed.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
        }
    }

    @Override
    public void onPlaybackStateChange(int state) {
        // Stops any running spinner rotation before the icon changes, so a play or pause icon is
        // not left spinning after loading ends.
        if (playPause.getAnimation() != null) {
            playPause.getAnimation().cancel();
        }
        if (state == PlaybackState.STATE_PLAYING) {
            String pauseLabel = getResources().getString(R.string.podcast_pause_label);
            playPause.setContentDescription(pauseLabel);
            playPause.setImageResource(R.drawable.ic_playback_pause);
            playPause.setColorFilter(getResources().getColor(R.color.primary));
        } else if (state == PlaybackState.STATE_PAUSED || state == PlaybackState.STATE_ERROR || state == PlaybackState.STATE_CONNECTING) {
            String playLabel = getResources().getString(R.string.podcast_play_label);
            playPause.setContentDescription(playLabel);
            playPause.setImageResource(R.drawable.ic_playback_play);
            playPause.setColorFilter(getResources().getColor(R.color.primary));
        } else {
            // Any other state, for example STATE_BUFFERING or STATE_NONE, shows an accent-tinted
            // loader icon that rotates with the loading-spinner animation.
            playPause.setImageResource(R.drawable.ic_other_loader);
            playPause.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.podcast_loading_spinner);
            playPause.startAnimation(rotation);
        }
    }

    @Override
    public void onSleepTimerOff() {
        sleepTimer.setColorFilter(getResources().getColor(R.color.primary));
    }

    @Override
    public void onSleepTimerOn() {
        sleepTimer.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Media media = playback.getMedia();
        // On becoming visible, controls are rebound from the current media element first, because
        // callbacks were removed while hidden and updates may have been missed.
        if (visibility == VISIBLE) {
            bindControls(media.getMediaControlsElement());
            media.addMediaControlsCallback(this);
            playback.addSpeedCallback(this);
            playback.addStateCallback(this);
            playback.addSleepTimerStateCallback(this);
        } else {
            // While hidden, all four subscriptions are dropped, so a view that cannot be seen gets
            // no playback updates.
            media.removeMediaControlsCallback(this);
            playback.removeSpeedCallback(this);
            playback.removeStateCallback(this);
            playback.removeSleepTimerStateCallback(this);
        }
    }

    /**
     * Pair with unregisterCastingListener; both pass the same mCallback instance, so the manager
     * can match it on removal. Until this is called, the cast icon shows only the state set in
     * setCastingButtonClickedListener.
     */
    public void registerCastingListener() {
        CastingSessionManager.getInstance().registerListener(mCallback);
    }

    public void setCastingButtonClickedListener(OnClickListener listener) {
        // On Fire OS the cast button is hidden and the listener is never attached.
        if (Podcast.isFireOS()) {
            castingButton.setVisibility(GONE);
        } else {
            castingButton.setVisibility(VISIBLE);
            // Sets the starting cast icon from Casting.isCasting(); later changes arrive only
            // through mCallback once it is registered.
            if (Casting.isCasting()) {
                castingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_stage_caston));
                castingButton.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
            } else {
                castingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_stage_castoff));
                castingButton.setColorFilter(getResources().getColor(R.color.primary));
            }
            castingButton.setOnClickListener(listener);
        }
    }

    public void setOverflowButtonClickedListener(OnClickListener listener) {
        overflowButton.setOnClickListener(listener);
        // The overflow button is made visible in the same call that gives it a listener and
        // accessibility label.
        overflowButton.setVisibility(VISIBLE);
        overflowButton.setContentDescription(getResources().getString(R.string.podcast_overflow_button));
    }

    public void setShareButtonClickedListener(OnClickListener listener) {
        shareButton.setContentDescription(getResources().getString(R.string.podcast_share_episode_prompt));
        shareButton.setOnClickListener(listener);
        shareButton.setVisibility(VISIBLE);
    }

    public void setSleepTimerButtonClickedListener(OnClickListener listener) {
        sleepTimer.setOnClickListener(listener);
    }

    public void setSpeedButtonClickedListener(OnClickListener listener) {
        playbackSpeed.setOnClickListener(listener);
    }

    public void unregisterCastingListener() {
        CastingSessionManager.getInstance().unregisterListener(mCallback);
    }
}
