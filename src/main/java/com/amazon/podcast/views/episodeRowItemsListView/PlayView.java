package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.media.session.PlaybackState;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.haptics.PodcastHapticsUtil;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.PlaybackCache;
import com.amazon.podcast.views.Accessibility;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.Strings;
import com.amazonaws.util.StringUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A view to display the play button and progress indicator of a podcast episode in the list view.
 */
final class PlayView extends ConstraintLayout implements Observer<Bookmark>, Media.MediaMetadataCallback,
        Playback.DurationCallback, Playback.PositionCallback, Playback.StateCallback {
    // Logger
    private Logger logger = LoggerFactory.getLogger(getClass());

    private ImageView playButton;
    private ProgressBar progressBar;
    private EmberTextView remainingDuration;

    private LifecycleOwner lifecycleOwner;
    private LiveData<Bookmark> bookmarkLiveData;
    private BookmarkElement bookmarkElement;
    private LiveData<Completed> completedLiveData;
    private CompletedElement completedElement;

    private String playId;
    private String episodeName;
    private Playback playback;

    private boolean isCompleted = false;
    private long completedUpdatedTime = 0;

    private List<Method> onPlaySelectedMethods;
    private List<Method> onPauseSelectedMethods;
    private List<Method> onResumeSelectedMethods;
    private String publishDate = "";
    private String showName = "";
    private String accessibilitySpacer = ", ";

    /**
     * Main Constructor for a PlayView.
     * @param context Context
     * @param attrs Attribute set
     */
    public PlayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Binding for a bookmark update received externally.
     *
     * @param bookmark The new bookmark (null is valid, means delete)
     */
    private void bindBookmark(@Nullable final Bookmark bookmark) {
        if (bookmark == null) {
            // No bookmark: show the total duration of the episode.
            if (bookmarkElement.getTotalDurationMilliseconds() == null) {
                // no duration known
                return;
            }
            bindTotalDurationText(bookmarkElement.getTotalDurationMilliseconds());
            return;
        }

        if (!bookmark.getId().equals(bookmarkElement.getId())) {
            return;
        }

        bindProgress(bookmark.getTotalDurationMilliseconds(), bookmark.getProgressMilliseconds());
    }

    /**
     * Binds to the playback callbacks.
     *
     * @param mediaId Media ID of the media session state to be copied into model GUI elements.
     */
    private void bindCallbacks(@Nullable final String mediaId) {
        // The metadata callback is added even when this row is not current, so the row learns when
        // its episode becomes the playing media.
        playback.getMedia().addMediaMetadataCallback(this);

        // A null playId matches any media.
        if (playId != null && !playId.equals(mediaId)) {
            return;
        }

        playback.addStateCallback(this);
        playback.addDurationCallback(this);
        bindCompletedLiveData();
    }

    /**
     * Binds to the completed livedata model object to update completed status.
     */
    private void bindCompletedLiveData() {
        // Each call registers a new anonymous observer. The callers pair it with removeObservers
        // on the same lifecycle owner when the row stops being current or is hidden.
        completedLiveData.observe(lifecycleOwner, new Observer<Completed>() {
            @Override
            public void onChanged(@Nullable final Completed completed) {
                // if there's no completed object, we have nothing to do here.
                if (completed == null) {
                    return;
                }

                // ignore this update for other media or while playing
                final String mediaId = playback.getMedia().mediaId();
                final int playbackState = playback.getPlaybackState();

                // Completion updates are ignored for other media and while playing, since position
                // callbacks already drive the ring in that case.
                if ((playId != null && !playId.equals(mediaId)) || playbackState == PlaybackState.STATE_PLAYING) {
                    return;
                }

                // A reset records its time. Because completedUpdatedTime starts at 0, a later
                // "completed" update only paints the row after such a timestamped update has been
                // seen, and only once until the next reset.
                if (!completed.getCompleted()) {
                    // if completed boolean just got reset, we need to reset the attributes
                    isCompleted = false;
                    completedUpdatedTime = completed.getUpdatedTime();
                } else if (!isCompleted && completedUpdatedTime > 0 && completed.getCompleted()) {
                    // The duration comes from the playback cache, not the bookmark, and is used as
                    // both max and progress so the ring is full.
                    long totalDuration = PlaybackCache.get(completed.getId()).getDurationMilliseconds();
                    bindProgressIndicator((int) totalDuration, (int) totalDuration);
                    bindTotalDurationText(totalDuration);
                    bindProgressCompleted();
                    isCompleted = true;
                    completedUpdatedTime = completed.getUpdatedTime();
                }
            }
        });
    }

    /**
     * Binds the current playing state to the view state, occurs after any update to read data on a single episode.
     * @param newId The id of the episode we are displaying in this PlayView
     * @param mediaId Id of the media currently playing (may be empty)
     * @param playbackState The new playback state
     * @param isBookmarkUpdate When true, bookmark updates are no longer observed.
     * @param force Flag forcing the play button to show play when there is no playback state.
     */
    private void bindPlaybackState(@Nullable final String newId, @Nullable final String mediaId,
                                   final int playbackState, final boolean isBookmarkUpdate, final boolean force) {
        // Always repaints the play button and ring color, and adds or removes the bookmark
        // observer and position callback, so every caller passes the ids it wants compared rather
        // than relying on stored state.
        GradientDrawable progressBarColor = (GradientDrawable) ((RotateDrawable) progressBar.getProgressDrawable())
                .getDrawable();
        Playback playback = Podcast.getPlayback();
        String playDescription = String.format(getResources().getString(
                R.string.podcast_play_episode_button), episodeName);

        // This row is not the media in the player: show the idle play look, stop position ticks
        // and follow the stored bookmark instead. A null newId never takes this branch.
        if (newId != null && !newId.equals(mediaId)) {
            playButton.setImageResource(R.drawable.ic_playback_play_tiny);
            progressBarColor.setColor(getResources().getColor(R.color.primary_glass_5));
            playButton.setContentDescription(playDescription);
            playback.removePositionCallback(this);
            bookmarkLiveData.observe(lifecycleOwner, this);
            return;
        } else if (!isBookmarkUpdate) {
            bookmarkLiveData.observe(lifecycleOwner, this);
        } else {
            bookmarkLiveData.removeObserver(this);
        }

        // Only the initial bind passes force, so a freshly bound row with no session state shows
        // play instead of keeping whatever icon the recycled view had.
        if (force && playbackState == PlaybackState.STATE_NONE) {
            playButton.setImageResource(R.drawable.ic_playback_play_tiny);
            progressBarColor.setColor(getResources().getColor(R.color.primary_glass_5));
            playButton.setContentDescription(playDescription);
            return;
        }

        switch (playbackState) {
            // Buffering and no state keep the current icon, so a brief buffer during playback does
            // not flash the play icon.
            case PlaybackState.STATE_BUFFERING:
            case PlaybackState.STATE_NONE:
                break;

            case PlaybackState.STATE_PLAYING:
                String pauseDescription = String.format(getResources().getString(
                        R.string.podcast_pause_episode_button), episodeName);
                playButton.setImageResource(R.drawable.ic_playback_pause_tiny);
                progressBarColor.setColor(Podcast.getRuntimeStyleSheet().getAccentColor());
                playButton.setContentDescription(pauseDescription);
                // Position ticks are only subscribed while playing; every other path that leaves
                // this media removes them again.
                playback.addPositionCallback(this);
                break;

            default:
                playButton.setImageResource(R.drawable.ic_playback_play_tiny);
                progressBarColor.setColor(getResources().getColor(R.color.primary_glass_5));
                playButton.setContentDescription(playDescription);
                break;
        }
    }

    /**
     * Binds a progress update to the UI.
     *
     * @param totalDuration raw total duration of the episode, in milliseconds.
     * @param progress elapsed time, in milliseconds.
     */
    private void bindProgress(final long totalDuration, final long progress) {
        // Example: total 60000 and progress 15000 leave 45000, giving a quarter-filled ring and a
        // remaining-time label. With progress 0 the label shows the total length instead.
        long remaining = totalDuration - progress;

        // Player will report position of zero when the item has not yet been loaded,
        // so we check if completed as well
        boolean isCompleted = progress == 0 && playback.isCompleted(playId);

        if (remaining > 0 && !isCompleted) {
            // The ring must be set before the duration text, because updateAccessibilityLabel
            // reads the ring's progress to choose "played" and "length" wording. Durations are
            // cast to int, which holds values up to about 24.8 days in milliseconds.
            bindProgressIndicator((int) totalDuration, (int) progress);

            if (progress == 0) {
                bindTotalDurationText(remaining);
            } else {
                bindRemainingDurationText(remaining);
            }
        } else {
            // Zero or negative remaining time, or a finished episode, fills the ring completely
            // and shows the total length.
            bindProgressIndicator((int) totalDuration, (int) totalDuration);
            bindTotalDurationText(totalDuration);
            bindProgressCompleted();
        }
    }

    /**
     * Colors the progress bar to show the episode as completed.
     */
    private void bindProgressCompleted() {
        GradientDrawable progressBarColor = (GradientDrawable) ((RotateDrawable) progressBar.getProgressDrawable())
                .getDrawable();
        progressBarColor.setColor(getResources().getColor(R.color.primary));
    }

    /**
     * Binds the progress bar to the progress indicator component.
     *
     * @param max The maximum progress indicated in the progress bar, in milliseconds.
     * @param progress The current progress of the progress circular bar.
     */
    private void bindProgressIndicator(final int max, final int progress) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Method that adds/updates the remaining duration text to the duration TextView.
     *
     * @param duration duration in milliseconds.
     */
    private void bindRemainingDurationText(@NonNull final Long duration) {
        updateAccessibilityLabel(Strings.getRemainingDurationString(getResources(), duration));
        remainingDuration.setText("");
        remainingDuration.setText(Strings.getTextWithRemainingDuration(
                getResources(), duration, remainingDuration));
        remainingDuration.setVisibility(View.VISIBLE);
    }

    /**
     * Method that adds/updates the total duration text to the duration TextView.
     *
     * @param duration duration in milliseconds.
     */
    private void bindTotalDurationText(@NonNull final Long duration) {
        updateAccessibilityLabel(Strings.getDurationString(getResources(), duration));
        remainingDuration.setText("");
        remainingDuration.setText(Strings.getTextWithTotalDuration(getResources(), duration, remainingDuration));
        remainingDuration.setVisibility(View.VISIBLE);
    }

    /**
     * Method to remove all callbacks of the current playview, and set it to an empty state.
     */
    private void clearPlayView() {
        bookmarkLiveData.removeObserver(this);
        completedLiveData.removeObservers(lifecycleOwner);
        remainingDuration.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Simple utility to call the media methods invocation after a play click is received.
     * @param methodsDispatcher The method dispatcher
     * @param ownerId The slot ID that owns this element, typically the id of the episode present in the row item.
     */
    private void handlePlayClick(final MethodsDispatcher methodsDispatcher, @Nullable final String ownerId) {
        Playback playback = Podcast.getPlayback();
        String mediaId = playback.getMedia().mediaId();

        // A missing media id becomes empty so the comparison with the bookmark id cannot throw.
        if (mediaId == null) {
            mediaId = "";
        }

        // For the episode already in the player, the click toggles pause and resume. Any other
        // state, or another episode, starts play.
        if (mediaId.equals(bookmarkElement.getId())) {
            int playbackState = playback.getPlaybackState();
            if (playbackState == PlaybackState.STATE_PAUSED) {
                methodsDispatcher.dispatch(ownerId, onResumeSelectedMethods);
            } else if (playbackState == PlaybackState.STATE_PLAYING) {
                methodsDispatcher.dispatch(ownerId, onPauseSelectedMethods);
            } else {
                methodsDispatcher.dispatch(ownerId, onPlaySelectedMethods);
            }
        } else {
            methodsDispatcher.dispatch(ownerId, onPlaySelectedMethods);
        }
    }

    /**
     * Initialize the PlayView.
     */
    private void init() {
        inflate(getContext(), R.layout.podcast_episode_row_item_play_view, this);
        playButton = (ImageView) findViewById(R.id.podcast_episode_row_item_play_button);
        progressBar = (ProgressBar) findViewById(R.id.podcast_episode_row_item_circular_progress_bar);
        remainingDuration = (EmberTextView) findViewById(R.id.podcast_episode_row_item_remaining_duration);
        playback = Podcast.getPlayback();
    }

    /**
     * Method to update the accessibility label based on the playing state.
     * @param playDurationString The play duration string.
     */
    private void updateAccessibilityLabel(String playDurationString) {
        // Accessibility label is in the order of published date, title, played state, show name, duration,
        // and button name.
        long progress = (long)progressBar.getProgress();
        // This unboxes the bookmark's total duration. The label order is publish date, title,
        // played state, show name, length wording, duration, then the details button text.
        Long bookmarkDuration = bookmarkElement.getTotalDurationMilliseconds();
        long totalDuration = bookmarkDuration != null ? bookmarkDuration : (long) progressBar.getMax();
        String accessibilityLabel = publishDate + accessibilitySpacer + episodeName + accessibilitySpacer;
        // Progress at or past the total counts as played. With a ring of 0 the "length" wording is
        // added, matching the total-duration text shown for unstarted episodes.
        if (progress >= totalDuration) {
            accessibilityLabel += getResources().getString(R.string.podcast_played_button) + accessibilitySpacer;
        }
        if (!StringUtils.isBlank(showName)) {
            accessibilityLabel += String.format(
                    getResources().getString(R.string.podcast_now_playing_title_text), showName) + accessibilitySpacer;
        }
        if (progress == 0) {
            accessibilityLabel += getResources().getString(R.string.podcast_episode_length_button) + accessibilitySpacer;
        }
        accessibilityLabel += playDurationString + accessibilitySpacer
                + getResources().getString(R.string.podcast_view_episode_details_button);
        // Requires setAccessibilityCallback to have been called before any duration text is bound.
        callback.onAccessibilityLabelChange(accessibilityLabel);
    }

    /**
     * Generic callback interface for updating the progress group's accessibility label.
     */
    private Accessibility callback;

    /**
     * Public binding of this view to an episode.
     *
     * @param playId Id of the episode we're binding this PlayView to.
     * @param lifecycleOwner Lifecycle owner.
     * @param methodsDispatcher Method invocation instance.
     * @param ownerId Slot ID that owns this item (in the ListView).
     */
    @SuppressWarnings("LineLength")
    public void bind(
            final String playId,
            final String episodeName,
            final List<Method> onPlaySelectedMethods,
            final List<Method> onPauseSelectedMethods,
            final List<Method> onResumeSelectedMethods,
            @Nullable final BookmarkElement bookmarkElement,
            @Nullable final CompletedElement completedElement,
            final LifecycleOwner lifecycleOwner,
            final MethodsDispatcher methodsDispatcher,
            @Nullable final String ownerId,
            final String publishDate,
            final String showName) {
        // Reused views bound to a different episode drop the old observers and hide the old
        // progress before the new ids are stored. The first bind, with a blank id, skips this.
        if (!StringUtils.isBlank(this.playId) && !this.playId.equals(playId)) {
            clearPlayView();
        }

        this.playId = playId;
        this.episodeName = episodeName;
        this.onPlaySelectedMethods = onPlaySelectedMethods;
        this.onPauseSelectedMethods = onPauseSelectedMethods;
        this.onResumeSelectedMethods = onResumeSelectedMethods;
        this.bookmarkElement = bookmarkElement;

        // Without a bookmark element there is nothing to bind.
        if (bookmarkElement == null) {
            // Returning here drops the click listeners, observers and callbacks from any earlier
            // bind, and the row's play button visibility is not changed.
            if (bookmarkLiveData != null) {
                clearPlayView();
            }
            playback.removeDurationCallback(this);
            playback.removePositionCallback(this);
            playback.removeStateCallback(this);
            playback.getMedia().removeMediaMetadataCallback(this);
            setOnClickListener(null);
            playButton.setOnClickListener(null);
            return;
        }

        this.completedElement = completedElement;
        this.lifecycleOwner = lifecycleOwner;

        final String currentMediaId = playback.getMedia().mediaId();

        this.publishDate = publishDate;
        this.showName = showName;

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                handlePlayClick(methodsDispatcher, ownerId);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only the button itself gives haptic feedback. A click on the rest of the row
                // dispatches the same methods without it.
                PodcastHapticsUtil.triggerHaptics();
                handlePlayClick(methodsDispatcher, ownerId);
            }
        });

        bookmarkLiveData = Podcast.getAppSync().bookmark().readLive(
                getContext(), bookmarkElement.getId());

        // completedElement is dereferenced here, so a bind with a bookmark element also needs a
        // completed element.
        completedLiveData = Podcast.getAppSync().completed().readLive(
                getContext(), completedElement.getId());

        // Bind callbacks first, then the current playback state.
        bindCallbacks(currentMediaId);
        bindPlaybackState(playId, currentMediaId, playback.getPlaybackState(), false, true);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Binding for a bookmark update received externally.
     *
     * @param bookmark The new bookmark (null is valid, means delete)
     */
    @Override
    public void onChanged(@Nullable final Bookmark bookmark) {
        bindBookmark(bookmark);
    }

    /**
     * When we receive the mediaInfo callback, we need to recheck our state and update the play button. If the play id
     * has changed, let's remove and unbind this service event.
     *
     * @param mediaInfo Media Info Model for New MediaInfo item.
     */
    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaInfo) {
        if (mediaInfo == null) {
            return;
        }

        String mediaId = mediaInfo.getMediaId();

        bindPlaybackState(playId, mediaId, playback.getPlaybackState(), false, false);

        // add subscriptions if play view is current, otherwise clear subscriptions from media session
        if (playId != null && playId.equals(mediaId)) {
            // This row just became current, so it subscribes to duration, state and completion
            // updates. Position ticks follow from the playing state in bindPlaybackState.
            playback.addDurationCallback(this);
            playback.addStateCallback(this);
            bindCompletedLiveData();
        } else {
            // Another episode is now current: this row drops all player subscriptions so it no
            // longer reacts to that episode's progress.
            playback.removeDurationCallback(this);
            playback.removePositionCallback(this);
            playback.removeStateCallback(this);
            completedLiveData.removeObservers(lifecycleOwner);
        }
    }

    /**
     * When the onDuration callback is called, we refresh the progress and duration text with the new total duration.
     *
     * @param duration The new duration.
     */
    @Override
    public void onPlaybackDurationChange(final long duration) {
        // ignore durations of other media
        String mediaId = playback.getMedia().mediaId();
        // Duration and position callbacks can still arrive for other media, so they are filtered
        // by id before touching the ring.
        if (playId != null && !playId.equals(mediaId)) {
            return;
        }

        // The new duration is combined with the player's current position, so the ring rescales
        // without waiting for a position tick.
        bindProgress(duration, playback.getPlaybackPosition());
    }

    /**
     * Bind after playback state change. Update play button rendering based on state, and also remove/add bookmark
     * observable.
     *
     * @param playbackState The new Playback state.
     */
    @Override
    public void onPlaybackStateChange(final int playbackState) {
        bindPlaybackState(playId, playback.getMedia().mediaId(), playbackState, true, false);
    }

    /**
     * On progress is called to update the progress indicator meter. We only update the progress
     * as long as our play id matches that of the current media element.
     *
     * @param position The new position of the media player.
     */
    @Override
    public void onPositionChange(final long position) {
        String mediaId = playback.getMedia().mediaId();

        if (playId != null && !playId.equals(mediaId)) {
            return;
        }

        long totalDuration = playback.getPlaybackDuration();
        bindProgress(totalDuration, position);
    }

    /**
     * Overrides onWindowVisibilityChanged. Binds or clears all callbacks based on visibility.
     *
     * @param visibility Window visibility.
     */
    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        // Views that were never bound to an episode with a bookmark have nothing to subscribe or
        // clear.
        if (playId == null || bookmarkElement == null) {
            return;
        }

        // we will verify the media info id matches the playId before adding callbacks
        Media media = playback.getMedia();
        String mediaId = media.mediaId();
        bindPlaybackState(playId, mediaId, playback.getPlaybackState(), false, false);

        // Visible rows resubscribe, so state missed while hidden is repainted first by
        // bindPlaybackState above. Hidden rows drop every player and completion subscription,
        // including metadata.
        if (visibility == View.VISIBLE) {
            if (playId != null && playId.equals(mediaId)) {
                // only listen to playback callbacks if the current media item is the current play item
                playback.addDurationCallback(this);
                playback.addStateCallback(this);
                bindCompletedLiveData();
            }
            // The metadata callback is kept on every visible row, whether or not it is current, so
            // it can pick up playback when it becomes current.
            media.addMediaMetadataCallback(this);
        } else {
            playback.removeDurationCallback(this);
            playback.removePositionCallback(this);
            playback.removeStateCallback(this);
            completedLiveData.removeObservers(lifecycleOwner);
            media.removeMediaMetadataCallback(this);
        }
    }

    /**
     * Sets an accessibility callback instance.
     *
     * @param callback Callback to be invoked to change the accessibility element's label.
     */
    public void setAccessibilityCallback(@Nullable final Accessibility callback) {
        this.callback = callback;
    }
}
