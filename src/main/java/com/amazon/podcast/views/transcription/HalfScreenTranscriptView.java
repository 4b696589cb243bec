package com.amazon.podcast.views.transcription;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.nowplaying.MiniPlayerView;
import com.amazon.scrublib.models.ScrubSegment;
import com.amazon.scrublib.models.TranscriptLoadingType;
import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.google.common.collect.TreeRangeMap;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transcript strip that follows playback position. It registers with Playback for position, state
 * and transcript callbacks in init(), and auto-scroll is suppressed while the user scrubs, holds
 * the list, or within SCROLL_UNLOCK_DELAY of releasing it.
 */
public final class HalfScreenTranscriptView extends LinearLayout
        implements Playback.PositionCallback, Playback.StateCallback, Playback.TranscriptionStatusUpdateCallback {

    private static final Logger logger = LoggerFactory.getLogger("HalfScreenTranscriptView");
    private HalfScreenTranscriptViewAdapter halfScreenTranscriptAdapter;
    private Playback playback;
    private RuntimeStyleSheet runtimeStyleSheet;
    private RecyclerView transcriptRecyclerView;
    private RangeMap<Integer, Integer> timeRangeMap;
    private TranscriptLayoutManager linearLayoutManager;
    private List<ScrubSegment> scrubSegments;
    // transcript currently shown by the adapter and indexed in timeRangeMap.
    private List<ScrubSegment> displayedSegments;
    private Context context;
    private ImageView transcriptIndicator;
    private TextView scrollTime;
    private MiniPlayerView miniPlayerView;
    // uptime in milliseconds when the user last released the view;
    // autoscrolling stays blocked for SCROLL_UNLOCK_DELAY after it.
    private long autoScrollingBlockingTimer;
    // determines whether the user is hovering the transcript view
    // which would block autoscrolling.
    private boolean isUserHoldingView;
    private int playbackState;
    private Integer index;
    private Integer adIndex;
    private int prevIndex;
    private ImageView closeHalfScreenView;
    private ImageView expandFullScreenView;
    // visibility for transcript within ad range.
    private boolean isTranscriptInAdRegion;
    private String previousLoadingType;
    private String ownerId;
    private int SCROLL_UNLOCK_DELAY = 5000;

    public HalfScreenTranscriptView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Binds the RecyclerView to the half screen transcript adapter
     * and set any necessary listeners.
     */
    private void bind() {
        isUserHoldingView = false;
        transcriptRecyclerView = findViewById(R.id.trancript_recyclerview);
        linearLayoutManager = new TranscriptLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        transcriptIndicator = findViewById(R.id.center_caret);
        if (runtimeStyleSheet != null) {
            transcriptIndicator.setColorFilter(runtimeStyleSheet.getAccentColor());
        }

        transcriptRecyclerView.setLayoutManager(linearLayoutManager);
        transcriptRecyclerView.addItemDecoration(new TranscriptItemDecorator());
        timeRangeMap = TreeRangeMap.create();
        // prefer the updated scrub segments of the playback when there are any.
        if (playback.getUpdatedScrubSegment() != null && !playback.getUpdatedScrubSegment().isEmpty()) {
            scrubSegments = playback.getUpdatedScrubSegment();
        } else {
            scrubSegments = playback.getScrubSegments();
        }

        // Without segments no adapter is created. Every callback that posts work checks
        // halfScreenTranscriptAdapter for null for this reason.
        if (scrubSegments == null) {
            return;
        }

        halfScreenTranscriptAdapter = new HalfScreenTranscriptViewAdapter(
                scrubSegments,
                new HalfScreenTranscriptViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ScrubSegment scrubSegment) {
                        // A tap on a segment is an explicit request to follow playback again, so
                        // any hold or timed block is dropped before seeking.
                        unblockScrolling();
                        playback.seekTo(scrubSegment.getStartTime());
                        playback.dispatch(
                                ownerId,
                                UiMetricMethods.onClicked(
                                        UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                                        UiMetricAttributes.ActionType.SELECT_SCRUB_SEGMENT,
                                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                                        ownerId,
                                        null,
                                        UiMetricAttributes.ContentName.PODCASTS_HALF_SCRUB));
                        // Seeking from a tapped segment also resumes playback when the state is 2;
                        // no other state toggles play/pause here.
                        if (playbackState == 2) {
                            playback.playPause();
                        }
                    }
                }, context);
        transcriptRecyclerView.setAdapter(halfScreenTranscriptAdapter);
        // build the time range map for the initial scrub segments.
        getTranscriptIndex(scrubSegments);

        transcriptRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollTime.setVisibility(View.GONE);
                }
            }
        });

        transcriptRecyclerView.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            isUserHoldingView = false;
                            // Releasing starts the timed block rather than clearing it, so the
                            // user has time to read before the view jumps back to the playing
                            // segment.
                            autoScrollingBlockingTimer = SystemClock.uptimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            isUserHoldingView = true;
                            scrollTime.setVisibility(View.VISIBLE);
                            // The segment at the midpoint of the visible rows stands for what the
                            // caret points at. For example, with first 4 and last 9 visible,
                            // integer division gives 6. The index assumes adapter rows map
                            // one-to-one onto displayedSegments.
                            int centerIndex = (linearLayoutManager.findFirstVisibleItemPosition() +
                                    linearLayoutManager.findLastVisibleItemPosition()) / 2;
                            if (displayedSegments == null || centerIndex < 0
                                    || centerIndex >= displayedSegments.size()) {
                                break;
                            }
                            long startTime = displayedSegments.get(centerIndex).getStartTime();
                            scrollTime.setText(String.valueOf(formatTime(startTime)));
                            scrollTime.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
                            scrollTime.setTypeface(Typeface.DEFAULT_BOLD);
                            break;
                    }
                    // Returning false leaves the event unconsumed so the RecyclerView still
                    // performs its own scrolling.
                    return false;
                }
            });
    }

    /**
     * Formats a time in milliseconds to a time string.
     *
     * @param timeMillis time in milliseconds.
     */
    private String formatTime(Long timeMillis) {
        long hours = TimeUnit.MILLISECONDS.toHours(timeMillis);
        // Each unit is peeled off in turn. For example, 3725000 ms gives 1 hour, then 2 minutes,
        // then 5 seconds, which formats as "1:02:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMillis
                - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        if (hours > 0) {
            return String.format(
                    "%d:%02d:%02d",
                    hours,
                    minutes,
                    seconds);
        } else if (seconds < 0){
            return String.format(
                    "-%d:%02d",
                    minutes,
                    Math.abs(seconds));
        } else  {
            return String.format(
                    "%d:%02d",
                    minutes,
                    seconds);
        }
    }

    /**
     * Rebuilds the time range map from the given transcript. Always returns null.
     *
     * @param scrubSegments transcript.
     */
    private Integer getTranscriptIndex(List<ScrubSegment> scrubSegments) {
        displayedSegments = scrubSegments;
        timeRangeMap.clear();
        for (int i = 0; i < scrubSegments.size(); i++) {
            // Ranges are closed on both ends, so adjacent segments that share a boundary time
            // overlap. With TreeRangeMap, a later put overwrites the overlap, so the boundary
            // millisecond belongs to the later segment.
            timeRangeMap.put(Range.closed(scrubSegments.get(i).getStartTime(), scrubSegments.get(i).getEndTime()), i);
        }
        return null;
    }

    /**
     * Initializes the half screen transcript view.
     */
    private void init() {
        inflate(getContext(), R.layout.podcast_half_screen_transcript_view, this);
        playback = Podcast.getPlayback();
        playback.addPositionCallback(this);
        playbackState = -1;
        playback.addTranscriptUpdatedCallback(this);
        playback.addStateCallback(this);
        runtimeStyleSheet = Podcast.getRuntimeStyleSheet();
        scrollTime = findViewById(R.id.scroll_time);
        closeHalfScreenView = findViewById(R.id.close_transcript);
        expandFullScreenView = findViewById(R.id.full_screen_expand_button);
        bind();
    }

    /**
     * Adds an onclick listener to the close transcription button.
     *
     * @param onClickListener to listen for clicks.
     */
    public void addHalfScreenTranscriptionCloseListener(final OnClickListener onClickListener) {
        if (closeHalfScreenView != null) {
            this.closeHalfScreenView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Adds an onclick listener for transitioning to the full screen transcript page.
     *
     * @param onClickListener to listen for clicks.
     */
    public void addFullScreenTranscriptionExpandListener(final OnClickListener onClickListener) {
        if (expandFullScreenView != null) {
            this.expandFullScreenView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Returns the time range map index.
     *
     * @param position playback position.
     */
    public Integer getTranscriptIndex(long position) {
        if (timeRangeMap == null) {
            return null;
        }
        // Start and end times are keyed as int milliseconds, so the long position is narrowed to
        // match. Positions without a covering segment yield null.
        return timeRangeMap.get((int) position);
    }

    /**
     * Instantly scrolls to the position passed in.
     *
     * @param position of the scrub segment text.
     */
    public void instantScrollToPosition(int position) {
        transcriptRecyclerView.scrollToPosition(position);
    }

    @Override
    public void onPlaybackStateChange(int state) {
        playbackState = state;
    }

    @Override
    public void onPositionChange(long position) {

        if (isScrollingActive()) {
            return;
        }

        if (timeRangeMap == null) {
            return;
        }

        // The index found here is also what onTranscriptLoading saves as adIndex when an ad
        // starts.
        index = timeRangeMap.get((int) position);

        if (index == null) {
            return;
        }

        smoothScrollToPosition(index);
    }

    @Override
    public void onTranscriptLoaded() {
        logger.debug("onTranscriptLoaded");

        // Loading events that arrive while the user is scrolling are dropped, not deferred, so the
        // adapter keeps its current transcript until a later event.
        if (isScrollingActive()) {
            return;
        }

        // Adapter and range map changes are posted to the foreground handler so they run on the UI
        // thread whatever thread the playback callback came from.
        Handlers.INSTANCE.getForeground().post(
                new Runnable() {
                    @Override
                    public void run() {

                        if (halfScreenTranscriptAdapter == null) {
                            return;
                        }

                        if (playback.getUpdatedScrubSegment() != null && !playback.getUpdatedScrubSegment().isEmpty()) {
                            halfScreenTranscriptAdapter.setTranscript(playback.getUpdatedScrubSegment());
                            getTranscriptIndex(playback.getUpdatedScrubSegment());
                        } else {
                            halfScreenTranscriptAdapter.setTranscript(scrubSegments);
                            getTranscriptIndex(scrubSegments);
                        }
                        // A completed load ends any ad region: the caret becomes visible again at
                        // the next position change and the adapter's ad marker is cleared with -1.
                        isTranscriptInAdRegion = false;
                        halfScreenTranscriptAdapter.setAdIndex(-1);
                    }
                }
        );
    }

    @Override
    public void onTranscriptLoading(TranscriptLoadingType transcriptLoadingType) {
        logger.debug("onTranscriptLoading");

        if (isScrollingActive()) {
            return;
        }

        Handlers.INSTANCE.getForeground().post(
                new Runnable() {
                    @Override
                    public void run() {

                        if (halfScreenTranscriptAdapter == null) {
                            return;
                        }

                        // Enum names are compared as strings because previousLoadingType is kept
                        // as a String.
                        if (TranscriptLoadingType.AD_START.name().equals(transcriptLoadingType.name())) {
                            isTranscriptInAdRegion = true;
                            adIndex = index;
                        }

                        previousLoadingType = transcriptLoadingType.name();
                    }
                }
        );
    }

    @Override
    public void onTranscriptUpdated(List<ScrubSegment> updatedScrubSegment) {
        logger.debug("onTranscriptUpdated");
        Handlers.INSTANCE.getForeground().post(
                new Runnable() {
                    @Override
                    public void run() {
                        // The playback copy is stored even when the view cannot show it yet, so a
                        // later bind or load picks it up.
                        playback.setUpdatedScrubSegment(updatedScrubSegment);
                        if (halfScreenTranscriptAdapter == null) {
                            return;
                        }

                        // While the last loading event was AD_START, updates are recorded on
                        // playback but not shown. The transcript stays frozen until
                        // onTranscriptLoaded replaces it.
                        if (TranscriptLoadingType.AD_START.name().equals(previousLoadingType)) {
                            return;
                        }

                        halfScreenTranscriptAdapter.setTranscript(updatedScrubSegment);
                        getTranscriptIndex(updatedScrubSegment);
                    }
                }
        );
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        final boolean active = (visibility == VISIBLE);
        // Only the transcript-updated callback is removed when the window is hidden. Position and
        // state callbacks stay registered.
        if (!active) {
            playback.removeTranscriptUpdatedCallback(this);
        }
    }

    /**
     * Sets the minimize button on click listener.
     *
     * @param minimizeOnClickListener minimizes the mini player.
     */
    public void setMinimizeOnClickListener(OnClickListener minimizeOnClickListener) {
        if (miniPlayerView != null) {
            miniPlayerView.setMinimizeOnClickListener(minimizeOnClickListener);
        }
    }

    /**
     * Sets the owner id used for seeking metrics.
     *
     * @param ownerId handle to determine the current running audio item.
     */
    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Scroll to position on the recycler view and update the adapter.
     *
     * @param position of the scrub segment text.
     */
    public void smoothScrollToPosition(int position) {
        // Inside an ad region the caret is hidden and the list is pinned to the index saved at ad
        // start, using an instant scroll instead of following position.
        if (isTranscriptInAdRegion) {
            // scroll to the index saved at ad start if we are in ad region.
            transcriptIndicator.setVisibility(View.INVISIBLE);
            if (adIndex == null) {
                return;
            }
            halfScreenTranscriptAdapter.setCurrentPositionAndAdPosition(adIndex);
            transcriptRecyclerView.scrollToPosition(adIndex);
        } else if (prevIndex != position) {
            transcriptIndicator.setVisibility(View.VISIBLE);
            // smoothscroll only when the position changed
            halfScreenTranscriptAdapter.setCurrentPosition(position);
            transcriptRecyclerView.smoothScrollToPosition(position);
        }
        // This is recorded in both branches, so leaving an ad region at the same index does not
        // trigger a scroll.
        prevIndex = position;
    }

    /**
     * Returns whether or not auto-scrolling is blocked
     * as the user is reading and/or scrubbing the scrub segment(s).
     */
    private boolean isScrollingActive() {
        // Any one of these conditions (seek bar tracking, the user holding the list, or the timed
        // block) suppresses position-driven scrolling and transcript loading.
        return playback.isSeekBarTracking() || isUserHoldingView || isTimedBlockActive();
    }

    /**
     * Determines whether or not scrolling interruption is blocked
     * based on delay.
     */
    private boolean isTimedBlockActive() {
        // autoScrollingBlockingTimer starts at 0 and is reset to 0 by unblockScrolling, so the
        // block is only active once a touch has been released. A release at uptime 120000 blocks
        // auto-scroll until 125000.
        return (SystemClock.uptimeMillis() - autoScrollingBlockingTimer) < SCROLL_UNLOCK_DELAY;
    }

    /**
     * Reset the default state for blocked scroll behaviors.
     */
    private void unblockScrolling() {
        autoScrollingBlockingTimer = 0;
        isUserHoldingView = false;
    }
}
