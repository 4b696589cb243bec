/*
 * Mirrors the shared playback in a small view: it inflates its layout, takes the playback from
 * Podcast.getPlayback(), and wires the play/pause and fast forward buttons straight to it. Single
 * taps on the view itself go through a GestureDetector to the same listener as the minimize
 * control. While its window is visible, the view pulls the current metadata, state, duration,
 * position and casting device, then registers for metadata, state, position and duration
 * callbacks. It unregisters once the window is no longer visible. setFromAboutView does the same
 * pull at once and also reveals the minimize control.
 */
package com.amazon.podcast.nowplaying;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.cast.Casting;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.views.EmberTextView;
import com.squareup.picasso.Picasso;

/**
 * A compact player shown at the top of the expanded sheets of the now playing screen (About and
 * the full screen transcript): artwork, title, subtitle, progress, play/pause and fast forward,
 * and a minimize control that collapses the sheet it sits on.
 */
public final class MiniPlayerView extends RelativeLayout
        implements Media.MediaMetadataCallback, Playback.StateCallback,
                   Playback.PositionCallback, Playback.DurationCallback {

    private ImageView artwork;
    private EmberTextView title;
    private EmberTextView subtitle;
    private EmberTextView castingDeviceName;
    private ImageView playPause;
    private ImageView fastForward;
    private ImageView minimize;
    private ProgressBar progressBar;
    /**
     * The single playback shared with the rest of the app; the buttons, the callbacks and every
     * bind read it.
     */
    private Playback playback;
    /**
     * Kept apart from the minimize button's own listener so the gesture detector can call it too;
     * while null, single taps are ignored.
     */
    private View.OnClickListener minimizeOnClickListener;
    private GestureDetector gestureDetector;

    /**
     * When enabled, a single tap anywhere on the mini player acts like the minimize control.
     */
    private boolean isSingleTapFunctionalityEnabled = true;

    public MiniPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates into this view, so the findViewById lookups below find the children; it has to
        // come before them.
        inflate(getContext(), R.layout.podcast_mini_player_view, this);
        playback = Podcast.getPlayback();
        artwork = findViewById(R.id.mini_player_artwork);
        title = findViewById(R.id.mini_player_title);
        subtitle = findViewById(R.id.mini_player_subtitle);
        castingDeviceName = findViewById(R.id.mini_player_casting_device_name);
        playPause = findViewById(R.id.mini_player_play_pause_button);
        fastForward = findViewById(R.id.mini_player_ff_button);
        minimize = findViewById(R.id.mini_player_minimize);
        progressBar = findViewById(R.id.mini_player_progress_bar);

        // Each click reads the playback field at click time, so the click does nothing but forward
        // to playback.
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                playback.playPause();
            }
        });
        fastForward.setContentDescription(getResources().getString(R.string.podcast_fast_forward_label));
        fastForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                playback.fastForward();
            }
        });

        // Gives single taps on the background of the mini player the same effect as the minimize
        // control.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                // GestureDetector only goes on to report onSingleTapUp if onDown returned true, so
                // returning false here while disabled leaves the whole gesture unclaimed.
                return isSingleTapFunctionalityEnabled;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                // The listener receives this whole view as the clicked view, not the minimize
                // button.
                if (isSingleTapFunctionalityEnabled && minimizeOnClickListener != null) {
                    minimizeOnClickListener.onClick(MiniPlayerView.this);
                    return true;
                }
                return false;
            }
        });
        // Touches that the buttons consume do not reach this listener; under normal Android
        // dispatch it sees only touches on the rest of the layout.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * A null element only resets the artwork to the placeholder, leaving the old title and
     * subtitle in place. Otherwise the text is set and the placeholder shows until Picasso loads
     * the artwork.
     */
    private void bind(final MediaMetadataElement element) {
        if (element == null) {
            Picasso.get().load(R.drawable.artwork_placeholder).into(artwork);
            return;
        }
        title.setText(element.getTitle());
        subtitle.setText(element.getSubtitle());
        Picasso.get()
                .load(element.getArtwork())
                .placeholder(R.drawable.artwork_placeholder)
                .into(artwork);
    }

    /**
     * The device name is read from the CastingSessionManager singleton each time, so it is current
     * as of this call. The label is hidden again once casting ends.
     */
    private void bindCasting() {
        if (castingDeviceName == null) {
            return;
        }
        if (Casting.isCasting()) {
            castingDeviceName.setText(CastingSessionManager.getInstance().getCastingDevice().getName());
            castingDeviceName.setVisibility(VISIBLE);
        } else {
            castingDeviceName.setVisibility(GONE);
        }
    }

    /**
     * @return the play/pause button, so a host can put its own click handling on it.
     */
    public ImageView getPlayPause() {
        return playPause;
    }

    /**
     * @return the fast forward button, so a host can put its own click handling on it.
     */
    public ImageView getFastForward() {
        return fastForward;
    }

    /**
     * Sets what the minimize control (and a single tap, when enabled) does.
     */
    public void setMinimizeOnClickListener(final View.OnClickListener listener) {
        minimizeOnClickListener = listener;
        minimize.setOnClickListener(listener);
    }

    /**
     * The flag is read on every touch, so a change applies from the next gesture on.
     */
    public void setIsSingleTapFunctionalityEnabled(final boolean enabled) {
        isSingleTapFunctionalityEnabled = enabled;
    }

    /**
     * Used when the mini player heads an expanded sheet: the minimize control is shown and the
     * views are bound to the current media right away.
     */
    public void setFromAboutView() {
        minimize.setVisibility(VISIBLE);
        // Pushes the current values through the same methods the live callbacks use, so the view
        // is correct before any event arrives.
        bind(playback.getMedia().getMediaMetadataElement());
        onPlaybackStateChange(playback.getPlaybackState());
        // The max is set before the progress because ProgressBar clamps progress to its current
        // max. In the other order, a position of 90000 against an old max of 60000 would be cut to
        // 60000.
        onPlaybackDurationChange(playback.getPlaybackDuration());
        onPositionChange(playback.getPlaybackPosition());
        bindCasting();
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement) {
        bind(mediaMetadataElement);
    }

    /**
     * State 3 (playing) shows the pause icon; any other state shows the play icon.
     */
    @Override
    public void onPlaybackStateChange(final int state) {
        if (state == 3) {
            playPause.setImageResource(R.drawable.ic_playback_pause_mini_player);
            playPause.setContentDescription(getResources().getString(R.string.podcast_pause_label));
        } else {
            playPause.setImageResource(R.drawable.ic_playback_play_mini_player);
            playPause.setContentDescription(getResources().getString(R.string.podcast_play_label));
        }
    }

    @Override
    public void onPositionChange(final long positionMilliseconds) {
        // Progress is in milliseconds, the same unit as the max from onPlaybackDurationChange, so
        // 30000 against a max of 60000 fills half the bar.
        progressBar.setProgress((int) positionMilliseconds);
    }

    @Override
    public void onPlaybackDurationChange(final long durationMilliseconds) {
        progressBar.setMax((int) durationMilliseconds);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final Media media = playback.getMedia();
        // INVISIBLE and GONE both take the else branch and unregister.
        if (visibility == VISIBLE) {
            bind(media.getMediaMetadataElement());
            onPlaybackStateChange(playback.getPlaybackState());
            onPlaybackDurationChange(playback.getPlaybackDuration());
            onPositionChange(playback.getPlaybackPosition());
            bindCasting();
            // Registration comes after the pull, so callbacks only carry changes from this point
            // on.
            media.addMediaMetadataCallback(this);
            playback.addStateCallback(this);
            playback.addPositionCallback(this);
            playback.addDurationCallback(this);
        } else {
            media.removeMediaMetadataCallback(this);
            playback.removeStateCallback(this);
            playback.removePositionCallback(this);
            playback.removeDurationCallback(this);
        }
    }
}
