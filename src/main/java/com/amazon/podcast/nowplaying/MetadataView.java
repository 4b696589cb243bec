/*
 * Ties the now playing metadata area to the shared Playback and its Media. Title and subtitle
 * follow metadata changes, and the seek bar follows playback position and duration. The transcript
 * area switches between the half screen transcript, the ingress pane, or neither. Callbacks are
 * registered only while the window is visible, and on becoming visible the view first pulls the
 * current metadata, state and position. The seek bar shares a tracking flag with Playback so that
 * position updates pause during a drag, and the host decides through setIsSeeking whether a
 * release seeks.
 */
package com.amazon.podcast.nowplaying;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.transcription.HalfScreenTranscriptView;
import com.amazon.scrublib.models.ScrubSegment;
import com.amazon.scrublib.models.TranscriptLoadingType;

import java.util.List;

/**
 * The metadata part of the now playing screen: title, subtitle, the seek bar with elapsed and
 * remaining time, and the transcript area (the half screen transcript, or the small ingress pane
 * that opens the full screen transcript once the half screen one is closed).
 */
final class MetadataView extends LinearLayout
        implements Media.MediaMetadataCallback, Playback.PositionCallback, Playback.DurationCallback,
                   Playback.StateCallback, Playback.TranscriptionStatusUpdateCallback {

    // PlaybackStateCompat.STATE_PAUSED
    private static final int STATE_PAUSED = 2;

    private EmberTextView title;
    private EmberTextView subtitle;
    private SeekBar seekBar;
    private EmberTextView progressText;
    private EmberTextView durationText;
    private HalfScreenTranscriptView halfScreenTranscriptView;
    private View transcriptIngressPane;
    private EmberTextView transcriptStatus;
    private ImageView transcriptLoadingView;
    /**
     * The shared playback instance, taken once in init and used by every callback.
     */
    private Playback playback;
    /**
     * -1 is not STATE_PAUSED, so handlePausedState does nothing until a real state is read or
     * reported.
     */
    private int playbackState = -1;

    /**
     * Set by the host on each release of the seek bar: false when the gesture was a swipe that
     * opens About rather than a seek, so the position is not changed.
     */
    private boolean isSeeking = true;

    public MetadataView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_now_playing_metadata, this);
        playback = Podcast.getPlayback();
        title = findViewById(R.id.podcast_now_playing_title);
        subtitle = findViewById(R.id.podcast_now_playing_subtitle);
        seekBar = findViewById(R.id.podcast_now_playing_seekbar);
        progressText = findViewById(R.id.podcast_progress_text);
        durationText = findViewById(R.id.podcast_duration_text);
        halfScreenTranscriptView = findViewById(R.id.half_screen_ranscript_view);
        transcriptIngressPane = findViewById(R.id.transcipt_ingress_layout);
        transcriptStatus = findViewById(R.id.transcript_tap_text);
        transcriptLoadingView = findViewById(R.id.transcript_syncing_loadingview);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
                // Only user drags update the labels here; programmatic progress changes come from
                // onPositionChange, which already calls bindTimes.
                if (fromUser) {
                    bindTimes(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar bar) {
                // Setting tracking on Playback makes onPositionChange skip updates, so playback
                // does not pull the thumb back during the drag.
                playback.setSeekBarTracking(true);
            }

            @Override
            public void onStopTrackingTouch(final SeekBar bar) {
                // Tracking is cleared first, so the position update below and later ones are
                // applied again.
                playback.setSeekBarTracking(false);
                if (isSeeking) {
                    playback.seekTo(bar.getProgress());
                } else {
                    // A swipe release throws away the dragged progress and snaps the bar and
                    // labels back to the real playback position.
                    onPositionChange(playback.getPlaybackPosition());
                }
            }
        });

        // The max is set before the first position, so setProgress is not clamped by the seek
        // bar's default max.
        setMaxPlaybackDuration((int) playback.getPlaybackDuration());
        onPositionChange(playback.getPlaybackPosition());
        // If a transcript exists at start, the half screen view opens and the pane hides; the
        // following call keeps that choice, or hides both when there is none.
        if (isTranscriptAvailable()) {
            halfScreenTranscriptView.setVisibility(VISIBLE);
            transcriptIngressPane.setVisibility(GONE);
        }
        bindTranscriptIngressPane();
    }

    private boolean isTranscriptAvailable() {
        // The settings switch wins even when segments exist.
        if (playback.isPodcastTranscriptsDisabledFromSettings()) {
            return false;
        }
        final List<ScrubSegment> segments = playback.getScrubSegments();
        // A null or empty segment list counts as no transcript.
        return segments != null && !segments.isEmpty();
    }

    private void bind(final MediaMetadataElement element) {
        // Null metadata keeps the previous title and subtitle.
        if (element == null) {
            return;
        }
        title.setText(element.getTitle());
        subtitle.setText(element.getSubtitle());
    }

    /**
     * Shows the elapsed time and the time left for a position.
     */
    private void bindTimes(final long positionMilliseconds) {
        progressText.setText(Playback.formatTime(positionMilliseconds));
        // Remaining time is the seek bar max minus the position: with max 600000 and position
        // 150000, the labels show 150000 elapsed and 450000 remaining milliseconds.
        durationText.setText(Playback.formatTime(seekBar.getMax() - positionMilliseconds));
    }

    private void startSpinnerAnimation() {
        // Made visible before the animation starts, so the spinner is seen from its first frame.
        transcriptLoadingView.setVisibility(VISIBLE);
        transcriptLoadingView.startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.podcast_loading_spinner));
    }

    private void stopSpinnerAnimation() {
        // The animation set by startSpinnerAnimation is cancelled before hiding, and the null
        // check covers a stop with no spinner running.
        final Animation animation = transcriptLoadingView.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        transcriptLoadingView.setVisibility(GONE);
    }

    /**
     * Shows the ingress pane while a transcript can be shown and the half screen transcript is
     * closed; hides the whole transcript area when there is none.
     */
    public void bindTranscriptIngressPane() {
        if (!isTranscriptAvailable()) {
            transcriptIngressPane.setVisibility(GONE);
            halfScreenTranscriptView.setVisibility(GONE);
            return;
        }
        // An open half screen transcript is never hidden here; the pane is shown only when that
        // view is closed.
        if (halfScreenTranscriptView.getVisibility() != VISIBLE) {
            transcriptIngressPane.setVisibility(VISIBLE);
        }
    }

    public void showTranscriptIngressPane() {
        transcriptIngressPane.setVisibility(VISIBLE);
    }

    public void hideHalfScreenTranscriptView() {
        halfScreenTranscriptView.setVisibility(GONE);
    }

    /**
     * While playback is paused the transcript is not syncing, so the status shows the plain
     * transcription label and the spinner stops.
     */
    public void handlePausedState() {
        // Any other state leaves the status text and spinner as they are; this runs again on each
        // state change.
        if (playbackState == STATE_PAUSED) {
            transcriptStatus.setText(getResources().getString(R.string.auto_transcription));
            stopSpinnerAnimation();
        }
    }

    public void addTranscriptIngressPaneClickListener(final View.OnClickListener listener) {
        transcriptIngressPane.setOnClickListener(listener);
    }

    public void addHalfScreenDismissListener(final View.OnClickListener listener) {
        halfScreenTranscriptView.addHalfScreenTranscriptionCloseListener(listener);
    }

    public void addFullScreenTranscriptionExpandListener(final View.OnClickListener listener) {
        halfScreenTranscriptView.addFullScreenTranscriptionExpandListener(listener);
    }

    public void addTitleSubtitleOnClickListener(final View.OnClickListener listener) {
        title.setOnClickListener(listener);
        subtitle.setOnClickListener(listener);
    }

    public void addSeekbarOnTouchListener(final View.OnTouchListener listener) {
        seekBar.setOnTouchListener(listener);
    }

    public void setIsSeeking(final boolean isSeeking) {
        // The host sets this for each release of the seek bar, and onStopTrackingTouch reads it.
        this.isSeeking = isSeeking;
    }

    public void setMaxPlaybackDuration(final int durationMilliseconds) {
        seekBar.setMax(durationMilliseconds);
    }

    public void setOwnerId(final String ownerId) {
        halfScreenTranscriptView.setOwnerId(ownerId);
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement) {
        bind(mediaMetadataElement);
    }

    @Override
    public void onPlaybackDurationChange(final long durationMilliseconds) {
        // Only the max changes here; the progress and labels are refreshed by the next position
        // update.
        setMaxPlaybackDuration((int) durationMilliseconds);
    }

    /**
     * The seek bar does not follow playback while the user drags it.
     */
    @Override
    public void onPositionChange(final long positionMilliseconds) {
        // During a drag the user's thumb and labels stay in control, and updates are dropped
        // rather than queued.
        if (playback.isSeekBarTracking()) {
            return;
        }
        seekBar.setProgress((int) positionMilliseconds);
        bindTimes(positionMilliseconds);
    }

    @Override
    public void onPlaybackStateChange(final int state) {
        playbackState = state;
        handlePausedState();
    }

    @Override
    public void onTranscriptUpdated(final List<ScrubSegment> scrubSegments) {
        // Transcript callbacks post to the foreground handler, so they can be delivered from any
        // thread without touching views off it.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                bindTranscriptIngressPane();
            }
        });
    }

    @Override
    public void onTranscriptLoading(final TranscriptLoadingType transcriptLoadingType) {
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                transcriptStatus.setText(getResources().getString(R.string.syncing_transcription));
                startSpinnerAnimation();
            }
        });
    }

    @Override
    public void onTranscriptLoaded() {
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                transcriptStatus.setText(getResources().getString(R.string.auto_transcription));
                stopSpinnerAnimation();
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final Media media = playback.getMedia();
        if (visibility == VISIBLE) {
            bind(media.getMediaMetadataElement());
            // The state is read before callbacks are added, so a pause check sees the current
            // state instead of -1 or a stale value.
            playbackState = playback.getPlaybackState();
            // The position is resynced because updates were missed while the view was hidden.
            onPositionChange(playback.getPlaybackPosition());
            // Each callback added here is removed in the hidden branch, so a hidden view gets no
            // updates.
            media.addMediaMetadataCallback(this);
            playback.addPositionCallback(this);
            playback.addDurationCallback(this);
            playback.addStateCallback(this);
            playback.addTranscriptUpdatedCallback(this);
        } else {
            media.removeMediaMetadataCallback(this);
            playback.removePositionCallback(this);
            playback.removeDurationCallback(this);
            playback.removeStateCallback(this);
            playback.removeTranscriptUpdatedCallback(this);
        }
    }
}
