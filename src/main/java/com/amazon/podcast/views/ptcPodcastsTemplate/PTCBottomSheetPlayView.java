/*
 * Shows the trailer play control inside a bottom sheet: a play button, a play/pause icon, progress
 * and remaining-time labels, and a SeekBar. bind sets up the button and registers for media
 * metadata changes on the shared Playback. While the loaded media id matches the trailer's id, the
 * view also listens for state, duration and position updates, which refresh the icon and labels.
 * The first click dispatches the element's play method; once a non-playing state has been seen,
 * later clicks toggle play and pause instead. A touch listener and a change listener on the
 * SeekBar share the isSeeking flag to decide whether a drag counts as a seek.
 */
package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElement;

import android.content.Context;
import android.media.session.PlaybackState;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.views.EmberTextView;

import java.util.concurrent.TimeUnit;

final class PTCBottomSheetPlayView extends LinearLayout implements
        Media.MediaMetadataCallback,
        Playback.DurationCallback,
        Playback.PositionCallback,
        Playback.StateCallback {
    private EmberTextView durationText;
    private ImageView playButtonImage;
    private EmberTextView playTrailerTextView;
    private RelativeLayout playTrailerWholeButtonLayout;
    private EmberTextView progressText;
    /**
     * Guards bindCallbacks so the state, duration and position callbacks are registered only once;
     * onMediaMetadataChange resets it to false when other media is loaded.
     */
    private Boolean callbacksAdded = false;
    private Playback playback;
    /**
     * Media id of the trailer, set by bind and compared against the loaded media id to decide
     * whether playback updates belong to this view.
     */
    private String playId;
    private LinearLayout playLayout;
    /**
     * Becomes true on the first non-playing state callback; after that a click toggles play/pause
     * instead of dispatching the play method again, until other media is loaded.
     */
    private Boolean isInvokeDispatched = false;
    private ImageView playPauseButton;
    private LinearLayout seekBarLayout;
    private SeekBar seekBar;
    // Whether the last touch on the SeekBar counts as a seek. It is set on touch up: a vertical
    // upward move of 120 pixels or more is not a seek, and the progress is then reverted.
    private boolean isSeeking = false;
    /**
     * Set together with isInvokeDispatched on the first non-playing state callback, and read by
     * the template view through getIsTrailerPlayed.
     */
    private boolean isTrailerPlayed = false;

    public PTCBottomSheetPlayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void addSeekBarTouchListener() {
        // Records Y at touch down and decides isSeeking at touch up; returning false leaves the
        // event to the SeekBar, so dragging and the change listener still run. Example: down at y
        // 300 and up at y 150 give a difference of 150, which is not below 120, so isSeeking is
        // false and onStopTrackingTouch reverts the progress.
        this.seekBar.setOnTouchListener(new OnTouchListener() {
            private float initialY;

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.initialY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        final float finalY = event.getY();
                        PTCBottomSheetPlayView.this.isSeeking = initialY - finalY < 120;
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    private void bindCallbacks(final String id) {
        // Only when the loaded media is this trailer.
        if ((id != null) && (this.playback.getMedia() != null) && (id.equals(this.playback.getMedia().mediaId()))) {
            // Registration happens at most once until onMediaMetadataChange clears callbacksAdded,
            // so repeated clicks do not register the view again.
            if (!this.callbacksAdded) {
                this.playback.addStateCallback(this);
                this.playback.addDurationCallback(this);
                this.playback.addPositionCallback(this);
                this.callbacksAdded = true;
            }

            // Toggle playback once the trailer was dispatched.
            if (this.isInvokeDispatched) {
                this.playback.playPause();
            }
        }
    }

    /**
     * Splits the time into units by removing each larger unit before converting the next, and uses
     * the hours form only when hours is positive. Example: 3,725,000 ms gives 1 h, 2 min and 5 s,
     * so "1:02:05"; 65,000 ms gives "1:05"; -5,000 ms gives seconds -5, so "-0:05". The Long is
     * unboxed, so it must not be null.
     */
    private String formatTime(final Long milliseconds) {
        final long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds - TimeUnit.HOURS.toMillis(hours));
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds - TimeUnit.HOURS.toMillis(hours)
                - TimeUnit.MINUTES.toMillis(minutes));

        String formattedTime = null;
        if (hours > 0) {
            formattedTime = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else if (seconds < 0) {
            formattedTime = String.format("-%d:%02d", minutes, Math.abs(seconds));
        } else {
            formattedTime = String.format("%d:%02d", minutes, seconds);
        }

        return formattedTime;
    }

    private void init() {
        // The layout must be inflated into this view before the lookups below. Playback is read
        // once from Podcast and used by every later callback.
        inflate(getContext(), R.layout.ptc_bottom_sheet_play_trailer_view, this);

        this.playLayout = findViewById(R.id.ptc_bottom_sheet_playbutton_layout);
        this.playTrailerTextView = findViewById(R.id.ptc_trailer_button_text);
        this.playTrailerWholeButtonLayout = findViewById(R.id.ptc_trailer_play_button_layout);
        this.playButtonImage = findViewById(R.id.ptc_trailer_button_image);
        this.playPauseButton = findViewById(R.id.ptc_trailer_pause_button);
        this.progressText = findViewById(R.id.podcast_progress_text);
        this.durationText = findViewById(R.id.podcast_duration_text);
        this.seekBarLayout = findViewById(R.id.ptc_trailer_seek_bar_layout);
        this.seekBar = (SeekBar) findViewById(R.id.podcast_ptc_bottomsheet_seekbar);
        this.playback = Podcast.getPlayback();
    }

    /**
     * Remove all the Playback callbacks previously added.
     */
    private void removePlaybackCallbacks() {
        // Besides the three playback callbacks, this also removes the metadata callback that bind
        // added; getMedia() must be non-null here.
        this.playback.getMedia().removeMediaMetadataCallback(this);
        this.playback.removeDurationCallback(this);
        this.playback.removePositionCallback(this);
        this.playback.removeStateCallback(this);
    }

    /**
     * Attaches the seekBar listener to the seek bar View.
     */

    @SuppressWarnings("checkstyle:MagicNumber")
    public void addSeekBarListener() {
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int prevProgress;

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Reacts only to user drags, and skips the case where max is still zero because
                // onPlaybackDurationChange has not set it. It seeks at once unless playback
                // reports a fetched transcript. Both labels are then recomputed from the new
                // progress: max 90,000 and progress 30,000 give "0:30" and "1:00".
                if (fromUser && (seekBar.getMax() != 0)) {
                    if (!PTCBottomSheetPlayView.this.playback.isHasFetchedTranscript()) {
                        PTCBottomSheetPlayView.this.playback.seekTo(seekBar.getProgress());
                    }
                    final String currentTime = formatTime(new Long((long) progress));
                    final String remainingTime = formatTime(new Long((long) (seekBar.getMax() - progress)));
                    PTCBottomSheetPlayView.this.progressText.setText(currentTime);
                    PTCBottomSheetPlayView.this.durationText.setText(String.format("%s", remainingTime));
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // Saved so that onStopTrackingTouch can restore it when the gesture is not a seek.
                this.prevProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // The touch listener runs before the SeekBar handles ACTION_UP, so isSeeking is
                // already decided here; it is cleared so the next gesture starts from false.
                if (PTCBottomSheetPlayView.this.isSeeking) {
                    PTCBottomSheetPlayView.this.isSeeking = false;
                } else {
                    // Revert scroll progress.
                    seekBar.setProgress(this.prevProgress);
                }

                // Seeks to the final progress in both branches, so a reverted gesture returns
                // playback to the saved position.
                PTCBottomSheetPlayView.this.playback.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Bind the configuration to the view.
     *
     * @param playButton    the model embedded configuration and call backs for the view
     * @param ownerId       the owner identifier
     * @param methodDispatcher the dispatch helper
     */
    public void bind(final PlayButtonElement playButton,
                     final String ownerId, final MethodsDispatcher methodDispatcher) {
        // Each call replaces the SeekBar listeners and the click listener, and adds this view as a
        // metadata callback; getMedia() must be non-null.
        this.playId = playButton.getMediaId();
        this.playTrailerTextView.setText(playButton.getText());
        this.playTrailerTextView.setVisibility(VISIBLE);
        this.playTrailerWholeButtonLayout.setVisibility(VISIBLE);
        this.playLayout.setVisibility(VISIBLE);

        addSeekBarTouchListener();
        addSeekBarListener();

        this.playback.getMedia().addMediaMetadataCallback(this);
        this.playTrailerWholeButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The method is dispatched only until a non-playing state callback sets
                // isInvokeDispatched; after that, bindCallbacks toggles playback instead.
                if (!PTCBottomSheetPlayView.this.isInvokeDispatched) {
                    methodDispatcher.dispatch(ownerId, playButton.getOnItemSelected());

                }
                // Start tracking playback of the trailer.
                bindCallbacks(playId);
            }
        });
    }

    final boolean getIsTrailerPlayed() {
        return isTrailerPlayed;
    }

    @Override
    public void onMediaMetadataChange(MediaMetadataElement mediaMetadata) {
        if (mediaMetadata == null) {
            return;
        }

        final String id =  mediaMetadata.getMediaId();

        // Track playback only while the loaded media is this trailer.
        if (this.playId != null && this.playId.equals(id)) {
            this.playback.addDurationCallback(this);
            this.playback.addStateCallback(this);
            this.playback.addPositionCallback(this);
            this.callbacksAdded = true;
        } else {
            // For any other media, all three playback callbacks are dropped and isInvokeDispatched
            // is reset, so the next click dispatches the play method again.
            this.playback.removeDurationCallback(this);
            this.playback.removePositionCallback(this);
            this.playback.removeStateCallback(this);
            this.callbacksAdded = false;
            this.isInvokeDispatched = false;
        }
    }

    @Override
    public void onPlaybackDurationChange(final long duration) {
        // Duration and position are cast to int for the SeekBar, so values above Integer.MAX_VALUE
        // ms (about 24.8 days) do not fit. Example: a duration of 90,000 and a position of 30,000
        // set max 90,000, progress 30,000 and the remaining text "1:00".
        this.seekBar.setMax((int) duration);
        final long remainingTime = duration - this.playback.getPlaybackPosition();

        this.seekBar.setProgress((int) this.playback.getPlaybackPosition());
        this.durationText.setText(String.format("%s", formatTime(new Long(remainingTime))));
    }

    @Override
    public void onPlaybackStateChange(final int state) {
        // The playing state hides the large play image, shows the pause icon and reveals the seek
        // bar.
        if (state == PlaybackState.STATE_PLAYING) {
            playButtonImage.setVisibility(View.GONE);
            playPauseButton.setImageResource(R.drawable.ic_playback_pause);
            playPauseButton.setContentDescription(getResources().getString(R.string.podcast_pause_label));
            seekBarLayout.setVisibility(View.VISIBLE);
            // Update duration text with a static value.
            durationText.setText(String.format("%s", formatTime(new Long(100L))));
        } else {
            // Only the first non-playing state hides the trailer label and image and sets both
            // flags; every non-playing state shows the play icon.
            if (!isInvokeDispatched) {
                playTrailerTextView.setVisibility(View.GONE);
                playButtonImage.setVisibility(View.GONE);
                isInvokeDispatched = true;
                isTrailerPlayed = true;
            }

            playPauseButton.setImageResource(R.drawable.ic_playback_play);
            playPauseButton.setVisibility(View.VISIBLE);
            playPauseButton.setContentDescription(getResources().getString(R.string.podcast_play_label));
        }
    }

    @Override
    public void onPositionChange(final long position) {
        // The remaining time is max minus position, so it relies on onPlaybackDurationChange
        // having set max. Max 90,000 and position 30,000 give "0:30" and "1:00".
        this.seekBar.setProgress((int) position);
        this.progressText.setText(formatTime(new Long(position)));
        final long remainingDuration = this.seekBar.getMax() - position;
        this.durationText.setText(String.format("%s", formatTime(new Long(remainingDuration))));
    }

    void stopTrailerPlaybackOnAboutDismiss() {
        // Stop the trailer if it is the loaded media.
        final String playingId = playback.getMedia().mediaId();
        if (this.playId != null && this.playId.equals(playingId)) {
            removePlaybackCallbacks();
            // When the trailer is neither playing nor buffering, stopped-method dispatch is turned
            // off before stop; otherwise stop runs with that setting unchanged. The lock screen is
            // cleared after stopping.
            if (playback.getPlaybackState() != PlaybackState.STATE_PLAYING
                    && playback.getPlaybackState() != PlaybackState.STATE_BUFFERING) {
                playback.setDispatchOnStoppedMethods(false);
            }
            playback.stop();
            playback.clearLockScreen();
        }
    }
}
