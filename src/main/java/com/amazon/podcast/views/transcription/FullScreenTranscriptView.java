/*
 * Shows the episode transcript full screen, keeps the row for the current playback position
 * highlighted and in view, and seeks when a row is tapped. init inflates the layout and registers
 * this view for Playback callbacks. It then picks the updated segments if there are any, or the
 * base ones, and only when a list exists does it bind the controls and the list.
 * getTranscriptIndex builds a map from time ranges to rows, and onPositionChange looks the
 * position up in it on each update and scrolls there. Auto-scroll pauses while the user drags and
 * for five seconds after release. Transcript callbacks run on the foreground handler: they swap
 * the adapter data and, during ads, pin the list to the row that was current when the ad began.
 */
package com.amazon.podcast.views.transcription;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.cast.ChromecastMediaProvider;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.PlaybackCache;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.nowplaying.MiniPlayerView;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.scrublib.models.ScrubSegment;
import com.amazon.scrublib.models.TranscriptLoadingType;
import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.google.common.collect.TreeRangeMap;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FullScreenTranscriptView extends LinearLayout implements Media.MediaMetadataCallback, Playback.DismissFullScreenTranscriptCallback, Playback.PositionCallback, Playback.StateCallback, Playback.TranscriptionStatusUpdateCallback {

    private static final Logger logger = LoggerFactory.getLogger("FullScreenTranscriptView");
    private RuntimeStyleSheet runtimeStyleSheet;
    private ImageView background, loadingView, transcriptIndicator;

    /**
     * Latest PlaybackStateCompat state from onPlaybackStateChange; it starts at -1, which matches
     * no state, so the view is never treated as paused before the first callback.
     */
    private int playbackState;
    /**
     * Uptime in ms of the last touch release; isTimedBlockActive measures the five second block
     * from it, and unblockScrolling resets it to 0.
     */
    private long autoScrollingBlockingTimer;
    private Playback playback;
    private RecyclerView transcriptRecyclerView;
    private EmberTextView currentPlaybackTime;
    private EmberTextView totalDurationTime;
    private EmberTextView scrollTime;
    private String ownerId;
    private Context context;
    /**
     * True from the first ACTION_MOVE until ACTION_UP, or until unblockScrolling runs.
     */
    private boolean isUserHoldingView;
    /**
     * Set by instantScrollToPosition; onPositionChange clears it once the matched row differs from
     * prevIndex.
     */
    private boolean isInstantScrolling;
    /**
     * Set when an AD_START loading event arrives and cleared by onTranscriptLoaded; while it is
     * set, smoothScrollToPosition pins the list to adIndex.
     */
    private boolean isTranscriptInAdRegion;

    /**
     * Milliseconds after a touch release during which auto-scroll stays off.
     */
    private int SCROLL_UNLOCK_DELAY = 5000;

    @Nullable
    private Integer adIndex;

    @Nullable
    private Integer index;

    /**
     * Row that smoothScrollToPosition last handled; an unchanged row means no new animated scroll.
     */
    private int prevIndex;

    /**
     * Closed [start, end] ms ranges of displayedSegments mapped to their row numbers, rebuilt by
     * getTranscriptIndex.
     */
    private RangeMap<Integer, Integer> timeRangeMap;

    private MiniPlayerView miniPlayerView;
    private EmberTextView transcriptStatus;
    private Resources resources;
    private BlurTransformation blurTransformation;
    private FullScreenTranscriptViewAdapter fullscreenTranscriptViewAdapter;
    private TranscriptLayoutManager linearLayoutManager;
    @Nullable
    private List<ScrubSegment> scrubSegments;
    /**
     * Transcript the adapter shows and timeRangeMap indexes.
     */
    @Nullable
    private List<ScrubSegment> displayedSegments;
    /**
     * Name of the last loading type; while it equals AD_START, onTranscriptUpdated leaves the list
     * alone. Only onTranscriptLoading changes it.
     */
    private String previousLoadingType;

    public FullScreenTranscriptView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // Must be stored before init, which reads it for resources and the layout manager.
        this.context = context;
        init();
    }


    /**
     * Creates the adapter over scrubSegments, builds the time index and installs the scroll and
     * touch listeners. init calls it only after scrubSegments is known to be non-null.
     */
    private void bindTranscriptViews() {

        fullscreenTranscriptViewAdapter = new FullScreenTranscriptViewAdapter(scrubSegments, new FullScreenTranscriptViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ScrubSegment scrubSegment) {
                // Clears the drag and timed blocks so the next position update can scroll straight
                // to the tapped row.
                unblockScrolling();
                playback.seekTo(scrubSegment.getStartTime());
                List<Method> methods = UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCASTS_FULL_SCRUB,
                        UiMetricAttributes.ActionType.SELECT_SCRUB_SEGMENT,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        ownerId,
                        null,
                        UiMetricAttributes.ContentName.PODCASTS_FULL_SCRUB);

                playback.dispatch(ownerId, methods);

                // The seek comes first, so a paused episode resumes from the start of the tapped
                // segment.
                if (playbackState == PlaybackStateCompat.STATE_PAUSED)
                    playback.playPause();
            }
        }, context);

        transcriptRecyclerView.setAdapter(fullscreenTranscriptViewAdapter);
        getTranscriptIndex(scrubSegments);

        transcriptRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once scrolling stops, the preview time is swapped back for the playback time.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollTime.setVisibility(GONE);
                    currentPlaybackTime.setVisibility(VISIBLE);
                }
            }
        });

        transcriptRecyclerView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction())
                {
                    case MotionEvent.ACTION_UP:{
                        isUserHoldingView = false;
                        // Starts the five second block on auto-scroll, measured from this release.
                        autoScrollingBlockingTimer = SystemClock.uptimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        isUserHoldingView = true;
                        scrollTime.setVisibility(View.VISIBLE);
                        currentPlaybackTime.setVisibility(View.GONE);
                        // Takes the middle row between the first and last visible ones: rows 4 to
                        // 10 visible give 7. With no visible rows both calls return NO_POSITION
                        // (-1), so the sum is -2, the result is -1 and the case exits.
                        int lastItemIndex = (linearLayoutManager.findFirstVisibleItemPosition() +
                                linearLayoutManager.findLastVisibleItemPosition()) / 2;
                        if (lastItemIndex < 0)
                            break;
                        // Shows that row's start time as a preview of where the view has been
                        // dragged.
                        long startTime = displayedSegments.get(lastItemIndex).getStartTime();
                        scrollTime.setText(String.valueOf(formatTime(startTime)));
                    }
                }

                // Returning false leaves the event to RecyclerView, so the list still scrolls.
                return false;
            }

        });

    }

    /**
     * Splits millis into hours, then minutes from what is left, then seconds. 3,725,000 gives
     * 1:02:05 and 65,000 gives 1:05. Under an hour the sign comes only from seconds, so -3,000
     * gives -0:03.
     */
    private String formatTime(Long millis){
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        String formatted = "";
        if (seconds < 0) {
            formatted = "-";
            seconds = Math.abs(seconds);
        }
        return formatted + String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Always returns null; its effect is to point displayedSegments at the list and refill
     * timeRangeMap. The list is read without a null check, so callers pass a non-null one.
     */
    @Nullable
    private Integer getTranscriptIndex(@Nullable final List<ScrubSegment> transcriptSegments) {

        // Kept identical to the adapter's list so that row numbers from the touch preview index
        // the same segments.
        displayedSegments = transcriptSegments;
        timeRangeMap.clear();
        for (int index = 0; index < transcriptSegments.size(); index++) {
            // Where ranges overlap, the later put replaces the earlier mapping on the overlap.
            // With [0, 1000] and [1000, 2000], position 1000 maps to row 1.
            timeRangeMap.put(Range.closed(transcriptSegments.get(index).getStartTime(), transcriptSegments.get(index).getEndTime()), index);
        }
        return null;
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_full_screen_transcript_view, this);

        blurTransformation = new BlurTransformation(getContext());

        playback = Podcast.getPlayback();
        runtimeStyleSheet = Podcast.getRuntimeStyleSheet();
        resources = context.getResources();

        isUserHoldingView = false;
        // Reset explicitly so the paused checks fail until Playback reports a real state.
        playbackState = -1;

        background = findViewById(R.id.now_playing_full_screen_transcription_background);
        miniPlayerView = findViewById(R.id.mini_player_view_full_screen_transcription);
        miniPlayerView.setIsSingleTapFunctionalityEnabled(false);
        transcriptRecyclerView = findViewById(R.id.podcast_full_trancript_recyclerview);
        currentPlaybackTime = findViewById(R.id.full_screen_transcript_current_playing_time);
        totalDurationTime = findViewById(R.id.full_screen_transcription_playback_duration);
        scrollTime = findViewById(R.id.full_screen_transcript_scroll_time);
        loadingView = (ImageView) findViewById(R.id.full_screen_transcript_syncing_loadingview);
        linearLayoutManager = new TranscriptLayoutManager(context);
        transcriptRecyclerView.setLayoutManager(linearLayoutManager);
        transcriptStatus = (EmberTextView) findViewById(R.id.transcript_badging);
        transcriptIndicator = (ImageView) findViewById(R.id.center_caret);

        // Pads the first and last rows so that even the end rows can reach the centred position.
        transcriptRecyclerView.addItemDecoration(new TranscriptItemDecorator());
        // Created before the Playback callbacks are registered, so position updates always find a
        // map.
        timeRangeMap = TreeRangeMap.create();

        playback.getMedia().addMediaMetadataCallback(this);
        playback.addPositionCallback(this);
        playback.addTranscriptUpdatedCallback(this);
        playback.addStateCallback(this);
        playback.addDismissTranscriptViewCallback(this);

        if (runtimeStyleSheet != null) {
            scrollTime.setTextColor(runtimeStyleSheet.getAccentColor());
            loadingView.setColorFilter(runtimeStyleSheet.getAccentColor());
            transcriptIndicator.setColorFilter(runtimeStyleSheet.getAccentColor());
        }

        miniPlayerView.setFromAboutView();

        // A non-empty updated list wins; otherwise the base segments are used.
        if (playback.getUpdatedScrubSegment() != null && !playback.getUpdatedScrubSegment().isEmpty()) {
            scrubSegments = playback.getUpdatedScrubSegment();
        } else {
            scrubSegments = playback.getScrubSegments();
        }
        // With no segments, no adapter or button listeners are set up. Later transcript callbacks
        // then return on the null adapter, and position lookups on the empty map return null.
        if (this.scrubSegments == null) {
            return;
        }

        bindButtonsControls();
        bindTranscriptViews();
    }

    private boolean isScrollingActive()
    {
        // Any one of the three holds stops onPositionChange from scrolling.
        return (isInstantScrolling || isUserHoldingView || isTimedBlockActive());
    }

    private boolean isTimedBlockActive() {
        // A release at uptime 100,000 still blocks at 103,000, since 3,000 < 5,000; by 105,000 it
        // no longer does.
        return (SystemClock.uptimeMillis() - autoScrollingBlockingTimer < SCROLL_UNLOCK_DELAY);
    }

    private void stopSpinnerAnimation() {
        Animation transcription_loading_spinner = loadingView.getAnimation();

        if (transcription_loading_spinner == null)
            return;

        // Cancels the animation attached to loadingView, if there is one.
        transcription_loading_spinner.cancel();
    }

    /**
     * Wires the mini player's play/pause and fast-forward buttons to Playback, and reports a click
     * metric for each under ownerId.
     */
    public void bindButtonsControls() {
        miniPlayerView.getPlayPause().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChromecastMediaProvider.setPlaybackOnChromecastPaused(false);
                playback.playPause();
                List<Method> methods = UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCASTS_FULL_SCRUB,
                        UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        ownerId,
                        null,
                        UiMetricAttributes.ContentName.PODCASTS_FULL_SCRUB);
                playback.dispatch(ownerId, methods);
            }
        });

        miniPlayerView.getFastForward().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playback.fastForward();

                List<Method> methods = UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCASTS_FULL_SCRUB,
                        UiMetricAttributes.ActionType.FAST_FORWARD_PODCAST_EPISODE,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        ownerId,
                        null,
                        UiMetricAttributes.ContentName.PODCASTS_FULL_SCRUB);

                playback.dispatch(ownerId, methods);
            }
        });
    }

    public void bindMetadata(@Nullable MediaMetadataElement metadata) {

        if (metadata == null) {
            return;
        }

        String artwork = metadata.getArtwork();

        // The gate only selects which placeholder and error image to use; the artwork is blurred
        // into the background either way.
        if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {

            Picasso.get().load(artwork)
                    .placeholder(R.drawable.refresh_ic_empty_state_image)
                    .error(R.drawable.refresh_ic_empty_state_image)
                    .transform(blurTransformation).into(background);
        } else {
            Picasso.get().load(artwork)
                    .placeholder(R.drawable.ic_empty_state_image)
                    .error(R.drawable.ic_empty_state_image)
                    .transform(blurTransformation).into(background);
        }
    }


    public void handlePauseState() {
        // Does nothing unless the last reported state is paused; then it shows the auto
        // transcription label and hides and stops the loading spinner.
        if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
            transcriptStatus.setText(resources.getString(R.string.auto_transcription));
            loadingView.setVisibility(View.GONE);
            stopSpinnerAnimation();
        }
    }

    /**
     * Jumps without animation and sets isInstantScrolling, so onPositionChange holds off until the
     * matched row differs from prevIndex. Does nothing when no row is matched.
     */
    public void instantScrollToPosition() {
        if (index == null) {
            return;
        }
        isInstantScrolling = true;
        transcriptRecyclerView.scrollToPosition(index);
    }

    @Override
    public void onDismissTranscriptView() {
        List<Method> methods = UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCASTS_FULL_SCRUB,
                UiMetricAttributes.ActionType.CLOSE_SCRUB,
                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                ownerId,
                null,
                UiMetricAttributes.ContentName.PODCASTS_FULL_SCRUB);

        playback.dispatch(ownerId, methods);
        // Only this view is hidden here.
        setVisibility(GONE);
    }

    @Override
    public void onMediaMetadataChange(@Nullable final MediaMetadataElement mediaMetadataElement) {
        bindMetadata(mediaMetadataElement);
    }

    @Override
    public void onPlaybackStateChange(final int state) {
        // Read by row taps and handlePauseState.
        playbackState = state;
    }

    @Override
    public void onPositionChange(long positionMilliseconds) {

        if (timeRangeMap == null) {
            return;
        }

        currentPlaybackTime.setText(formatTime(positionMilliseconds));
        // Remaining time is duration minus position: 600,000 - 125,000 = 475,000, which is shown
        // as 7:55.
        long playbackduration = PlaybackCache.get(playback.getMedia().mediaId()).getDurationMilliseconds() - positionMilliseconds;
        totalDurationTime.setText(String.format("%s", formatTime(playbackduration)));

        // The map keys are Integer milliseconds, so the position is narrowed to int before the
        // lookup. The result also overwrites index, setting it to null when nothing matches.
        index = timeRangeMap.get((int) positionMilliseconds);

        if (index == null) {
            return;
        }

        // A row change since the last scroll releases the instant-scroll hold.
        boolean isEnabled = (prevIndex == index);

        if (!isEnabled) {
            isInstantScrolling = false;
        }

        if (isScrollingActive()) {
            return;
        }

        smoothScrollToPosition();
    }

    @Override
    public void onTranscriptLoaded() {
        logger.debug("onTranscriptLoaded");
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                // Nothing to update when init found no segments and never created the adapter.
                if (fullscreenTranscriptViewAdapter == null) {
                    return;
                }
                if (playback.getUpdatedScrubSegment() != null && !playback.getUpdatedScrubSegment().isEmpty()) {
                    fullscreenTranscriptViewAdapter.setTranscriptValue(playback.getUpdatedScrubSegment());
                    getTranscriptIndex(playback.getUpdatedScrubSegment());
                } else {
                    fullscreenTranscriptViewAdapter.setTranscriptValue(scrubSegments);
                    getTranscriptIndex(scrubSegments);
                }

                // Loading has finished, so the ad pin is dropped; -1 tells the adapter that no row
                // is the ad row.
                isTranscriptInAdRegion = false;
                fullscreenTranscriptViewAdapter.setAdIndex(-1);
            }
        });
    }

    @Override
    public void onTranscriptLoading(final TranscriptLoadingType transcriptLoadingType) {
        logger.debug("onTranscriptLoading:   " + transcriptLoadingType.name());

        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                // On AD_START, the current row is remembered so smoothScrollToPosition can hold
                // the list there until onTranscriptLoaded.
                if (TranscriptLoadingType.AD_START.name().equals(transcriptLoadingType.name())) {
                    isTranscriptInAdRegion = true;
                    adIndex = index;
                }
                previousLoadingType = transcriptLoadingType.name();
            }
        });

    }

    @Override
    public void onTranscriptUpdated(List<ScrubSegment> scrubSegments) {
        logger.debug("onTranscriptUpdated");

        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                // Stored in Playback before any check, so init and onTranscriptLoaded pick up this
                // list even when it is not shown now.
                playback.setUpdatedScrubSegment(scrubSegments);
                if (fullscreenTranscriptViewAdapter == null) {
                    return;
                }
                // During an ad the shown list is not replaced; the stored list is applied later by
                // onTranscriptLoaded.
                if (TranscriptLoadingType.AD_START.name().equals(previousLoadingType)) {
                    return;
                }

                fullscreenTranscriptViewAdapter.setTranscriptValue(scrubSegments);
                getTranscriptIndex(scrubSegments);
            }
        });

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Refreshes the artwork each time the window becomes visible and listens for metadata only
        // while it is visible.
        if (visibility == VISIBLE) {
            Media media = playback.getMedia();
            bindMetadata(media.getMediaMetadataElement());
            media.addMediaMetadataCallback(this);
        } else {
            playback.getMedia().removeMediaMetadataCallback(this);
        }
    }

    public void setMinimizeOnClickListener(View.OnClickListener listener) {
        if (miniPlayerView != null) {
            miniPlayerView.setMinimizeOnClickListener(listener);
        }

    }

    public void setOwnerId(final String id) {
        // Used as the episode id in every metric this view sends.
        ownerId = id;
    }

    /**
     * In an ad region, hides the caret and jumps to adIndex without animation on every call.
     * Otherwise it highlights and animates to index only when it differs from prevIndex. The
     * non-ad path unboxes index, so it expects the non-null value that onPositionChange checks
     * for.
     */
    public void smoothScrollToPosition() {
        if (isTranscriptInAdRegion) {
            transcriptIndicator.setVisibility(View.INVISIBLE);
            if (adIndex == null) {
                return;
            }
            fullscreenTranscriptViewAdapter.setCurrentPositionAndAdPosition(adIndex);
            transcriptRecyclerView.scrollToPosition(adIndex);
        } else {
            boolean isEnabled = (prevIndex == index);
            if (!isEnabled) {
                transcriptIndicator.setVisibility(View.VISIBLE);
                fullscreenTranscriptViewAdapter.setCurrentPosition(index);
                // Goes through TranscriptLayoutManager's scroller, which centres the row in 250
                // ms.
                transcriptRecyclerView.smoothScrollToPosition(index);
            }
        }
        // Updated on every call, including ad calls, so the first position after an ad counts as a
        // row change.
        prevIndex = index;
    }

    public void unblockScrolling()
    {
        // Ends the timed block at once, since 0 is the oldest possible release time;
        // isInstantScrolling is left as it is.
        autoScrollingBlockingTimer = 0;
        isUserHoldingView = false;

    }


}
