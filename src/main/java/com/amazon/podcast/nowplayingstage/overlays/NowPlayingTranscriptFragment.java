package com.amazon.podcast.nowplayingstage.overlays;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.nowplayingstage.NowPlayingActivity;
import com.amazon.podcast.views.transcriptOverlay.TranscriptItemDecorator;
import com.amazon.podcast.views.transcriptOverlay.TranscriptLayoutManager;
import com.amazon.scrublib.models.ScrubSegment;
import com.amazon.scrublib.models.TranscriptLoadingType;
import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.google.common.collect.TreeRangeMap;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transcript overlay for the now-playing screen. It follows playback position by highlighting and
 * scrolling to the segment whose time range holds the position, and pauses that auto-scroll while
 * the user interacts with the list.
 */
public class NowPlayingTranscriptFragment extends Fragment implements Playback.PositionCallback,
        Playback.StateCallback, Playback.TranscriptionStatusUpdateCallback {

    private static final Logger logger = LoggerFactory.getLogger("NowPlayingTranscriptFragment");
    private Playback playback;
    private RecyclerView transcriptRecyclerView;
    private TextView badging;
    private int playbackState;
    private RangeMap<Integer, Integer> timeRangeMap;
    private Integer index;
    private Integer adIndex;
    private String ownerId;
    private TranscriptLayoutManager linearLayoutManager;
    private List<ScrubSegment> scrubSegments;
    private TranscriptPreviewAdapter halfScreenTranscriptAdapter;
    private boolean isTranscriptInAdRegion;
    private int prevIndex;
    private String previousLoadingType;
    // The variable keeps track of blocking auto-scrolling for a given time interval
    // of time (ms).
    private int autoScrollingBlockingTimer;

    // This variable is useful to check if the view has been touched by the user.
    private boolean isUserHoldingView;

    private void bind(View view) {

        // Set to default value.
        isUserHoldingView = false;

        badging = view.findViewById(R.id.transcript_badging);
        badging.setTypeface(Typeface.DEFAULT_BOLD);

        transcriptRecyclerView = view.findViewById(R.id.transcript_recyclerview);
        // Always allows vertical scrolling so both user drags and programmatic scrolls move the
        // list.
        linearLayoutManager = new TranscriptLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        transcriptRecyclerView.setLayoutManager(linearLayoutManager);
        transcriptRecyclerView.addItemDecoration(new TranscriptItemDecorator());

        timeRangeMap = TreeRangeMap.create();

        // Updated segments take precedence over the original ones only when there is at least one.
        if (playback.getUpdatedScrubSegment() != null && !playback.getUpdatedScrubSegment().isEmpty()) {
            scrubSegments = playback.getUpdatedScrubSegment();
        } else {
            scrubSegments = playback.getScrubSegments();
        }
        // No scrub segments available .
        if (scrubSegments == null) {
            // Without segments the adapter stays null, and the transcript callbacks check for that
            // and do nothing.
            return;
        }

        halfScreenTranscriptAdapter = new TranscriptPreviewAdapter(scrubSegments, new TranscriptPreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ScrubSegment scrubSegment) {
                /* We unblock scrolling to get the current segment highlighted once seek completes. This will result
                   in scrolling to the current position after the seek is completed.
                */
                unblockScrolling();
                playback.seekTo(scrubSegment.getStartTime());
                // Switching to expanded mode, if it's not already in that mode.
                if (!(((NowPlayingActivity) getActivity()).getIsOverlayExpanded())) {
                    ((NowPlayingActivity) getActivity()).setExpandedMode();
                }
                playback.dispatch(
                        ownerId,
                        UiMetricMethods.onClicked(
                                UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                                UiMetricAttributes.ActionType.SELECT_SCRUB_SEGMENT,
                                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                                ownerId,
                                null,
                                UiMetricAttributes.ContentName.PODCASTS_HALF_SCRUB
                        )
                );
                // After a seek from a tap, toggles play/pause when the last reported state equals
                // 2.
                if (playbackState == 2) {
                    playback.playPause();
                }
            }
        }, getContext());
        transcriptRecyclerView.setAdapter(halfScreenTranscriptAdapter);

        getTranscriptIndex(scrubSegments);

        // Tracking the scroll-position of the half-transcript-preview fragment and reading from that position.
        GestureDetector overlayGestures = new GestureDetector(getContext(), new OverlayGestureListener());
        transcriptRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        isUserHoldingView = false;
                        // Records the release time. isTimedBlockActive() compares against it, so
                        // auto-scroll stays off for 5000 ms after the finger lifts. For example, a
                        // release at uptime 120000 ignores position updates until uptime 125000.
                        autoScrollingBlockingTimer = (int) SystemClock.uptimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isUserHoldingView = true;
                        break;
                    default:
                        break;
                }
                // The touch is consumed or passed on according to the gesture detector's result,
                // after the hold and release state is updated.
                return overlayGestures.onTouchEvent(motionEvent);
            }
        });
    }

    private Integer getTranscriptIndex(List<ScrubSegment> segments) {
        // Cleared first so positions from a replaced transcript cannot map to stale indexes.
        timeRangeMap.clear();
        for (int i = 0; i < segments.size(); i++) {
            // Both ends are inclusive. TreeRangeMap overwrites any overlap, so where segments
            // share a boundary the later index wins. With segment 0 at [0,1000] and segment 1 at
            // [1000,2000], time 1000 maps to 1.
            timeRangeMap.put(Range.closed(
                    segments.get(i).getStartTime(),
                    segments.get(i).getEndTime()), i);
        }
        // Only rebuilds the lookup map. The result is always null, and callers ignore it.
        return null;
    }

    private boolean isScrollingActive() {
        /*
          We prevent auto-scrolling of transcript if any of the conditions are true:
                -- SeekBar is being actively used by the user
                -- recycler-view is being being touched/dragged by the user
                -- If we are in a active-timer blocking window. This auto-scroll-block timer is active
                    when the view is scrolled and released by the user.
          Otherwise, we do scroll the transcript.
        */
        return playback.isSeekBarTracking() || isUserHoldingView || isTimedBlockActive();
    }

    private boolean isTimedBlockActive() {
        /*
          Check if we are in an active-timer blocking window.
          The blocking window starts the instant the view is released by the user (expected behavior:
            Views are ignored from auto-scrolling when released by the user for certain period of time).
         */
        long MAX_SCROLL_NOT_PERFORMED_TIME = 5000;
        return SystemClock.uptimeMillis() - autoScrollingBlockingTimer < MAX_SCROLL_NOT_PERFORMED_TIME;
    }

    private void setStartIndex() {
        Integer index = getTranscriptIndex((int) playback.getPlaybackPosition());
        if (index != null) {
            instantScrollToPosition(index);
        }
    }
    private void unblockScrolling() {
        // A zero timestamp puts the release far in the past, so the timed block ends at once and
        // the next position update can scroll.
        autoScrollingBlockingTimer = 0;
        isUserHoldingView = false;
    }

    public Integer getTranscriptIndex(long time) {
        if (timeRangeMap == null) {
            return null; // Early return on no loaded segments
        }
        // Returns null for positions in gaps between segments or outside all of them. The long
        // time is narrowed to int milliseconds.
        return timeRangeMap.get((int) time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.now_playing_transcript_fragment, container, false);
        playback = Podcast.getPlayback();
        playback.addPositionCallback(this);
        // -1 until the first state callback arrives.
        playbackState = -1;
        playback.addTranscriptUpdatedCallback(this);
        playback.addStateCallback(this);
        bind(view);
        return view;
    }

    public void instantScrollToPosition(int index) {
        /*
          We use setCurrentPosition() instead of smoothScrollToPosition() to jump instantly
          to a given segment. This instant scroll-block will eliminate the time taken to reach the
          correct position if we were dealing with large items and will make sure we scroll
          accurately every time.
         */
        halfScreenTranscriptAdapter.setCurrentPosition(index);
        // Jumps without animation. The highlight is set first so the target row shows as current
        // when laid out.
        transcriptRecyclerView.scrollToPosition(index);
    }

    public void smoothScrollToPosition(int index) {
        // While in the ad region, the list stays on the index captured at ad start, whatever index
        // the position maps to.
        if (isTranscriptInAdRegion) {
            // adIndex is null when AD_START arrived before any position matched a segment. In that
            // case nothing is pinned.
            if (adIndex == null) {
                return;
            }
            // setCurrentPositionAndAdPosition() method forces to stay on the same position
            // within the transcript-recycler-view until we get a new segment or AD_END
            halfScreenTranscriptAdapter.setCurrentPositionAndAdPosition(adIndex);
            transcriptRecyclerView.scrollToPosition(adIndex);
        } else if (prevIndex != index) {
            halfScreenTranscriptAdapter.setCurrentPosition(index);
            transcriptRecyclerView.smoothScrollToPosition(index);
        }
        prevIndex = index;
    }

    @Override
    public void onPlaybackStateChange(int state) {
        this.playbackState = state;
    }

    @Override
    public void onPositionChange(long position) {
        // Position change callback can be called very frequently so be careful
        if (isScrollingActive()) {
            return;
        }

        if (timeRangeMap == null) {
            return;
        }
        // The looked-up index is kept in a field so onTranscriptLoading can use it as the ad
        // position.
        index = timeRangeMap.get((int) position);
        if (index == null) {
            return;
        }

        smoothScrollToPosition(index);
    }

    private class OverlayGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
            super.onShowPress(motionEvent);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true on down lets the GestureDetector keep tracking the gesture, so
            // onFling can be delivered.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1,
                               float v, float v1) {
            if (motionEvent == null || motionEvent1 == null) {
                return false;
            }
            boolean isStageExpanded = ((NowPlayingActivity) getActivity()).getIsOverlayExpanded();
            // Positive when the finger moved up the screen, because y grows downward.
            float deltaYUp = motionEvent.getY() - motionEvent1.getY();

            // While collapsed, any upward fling is consumed. It only expands the stage when it
            // travels at least 10 px and the vertical velocity exceeds 200.
            if (!isStageExpanded && deltaYUp >= 0) {
                if (deltaYUp >= 10.0 && Math.abs(v1) > 200) {
                    ((NowPlayingActivity) getActivity()).setExpandedMode();
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onContextClick(MotionEvent motionEvent) {
            return super.onContextClick(motionEvent);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return super.onDoubleTap(motionEvent);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return super.onDoubleTapEvent(motionEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called from both onStart and onResume, so the list jumps to the current playback segment
        // whenever the fragment becomes visible again.
        setStartIndex();
    }

    @Override
    public void onStart() {
        super.onStart();
        setStartIndex();
    }

    @Override
    public void onTranscriptLoaded() {
        logger.debug("onTranscriptLoaded");
        // Events that arrive during user interaction are dropped rather than deferred.
        if (isScrollingActive()) {
            return;
        }
        // Adapter and field changes run on the foreground handler, one at a time in posting order.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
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

                // Leaving the ad region; -1 clears the adapter's ad position.
                isTranscriptInAdRegion = false;
                halfScreenTranscriptAdapter.setAdIndex(-1);
            }
        });
    }

    @Override
    public void onTranscriptLoading(TranscriptLoadingType objectWrappedUrl) {
        logger.debug("onTranscriptLoading");
        if (isScrollingActive()) {
            return;
        }

        // The ad flag and previousLoadingType are set on the foreground handler, so
        // onTranscriptUpdated posts see them in posting order.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                if (halfScreenTranscriptAdapter == null) {
                    return;
                }
                if (TranscriptLoadingType.AD_START.name().equals(objectWrappedUrl.name())) {
                    isTranscriptInAdRegion = true;
                    // Captures the segment that was current when the ad started, so the list stays
                    // on it during the ad.
                    adIndex = index;
                }
                // set last loading type
                previousLoadingType = objectWrappedUrl.name();
            }
        });

    }

    @Override
    public void onTranscriptUpdated(List<ScrubSegment> scrubSegmentList) {
        logger.debug("onTranscriptUpdated");

        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                // Stored before the adapter check so bind() can pick up the newer segments even if
                // the view was not yet bound.
                playback.setUpdatedScrubSegment(scrubSegmentList);
                if (halfScreenTranscriptAdapter == null) {
                    return;
                }

                // We want to continue to show Ad until we get the on-transcript-load etc.
                if (TranscriptLoadingType.AD_START.name().equals(previousLoadingType)) {
                    return;
                }

                halfScreenTranscriptAdapter.setTranscript(scrubSegmentList);
                getTranscriptIndex(scrubSegmentList);
            }
        });
    }

    /**
     * Set the owner-id of the fragment.
     *
     * @param ownerId The owner id used when dispatching metrics
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
