/*
 * Fragment that shows the current episode's description, or a placeholder text when there is none,
 * and turns an upward fling on its view into expanding the overlay of NowPlayingActivity. Metadata
 * arrives through Media callbacks. It subscribes in onCreateView and again in onResume, where it
 * also binds the current element, and unsubscribes in onStop. Touches on the root view go to a
 * GestureDetector driven by the inner listener. That listener's onDown returns true, so later
 * events of the gesture, such as flings, are delivered to it.
 */
package com.amazon.podcast.nowplayingstage.overlays;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.nowplayingstage.NowPlayingActivity;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.Strings;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NowPlayingAboutFragment
        extends Fragment
        implements Media.MediaMetadataCallback {

    private static final Logger logger = LoggerFactory.getLogger(NowPlayingAboutFragment.class.getSimpleName());

    private EmberTextView description;
    /**
     * Cached in onCreateView; bind reads the placeholder string from it, so bind must not run
     * before the view has been created.
     */
    private Resources resources;

    /**
     * A null element, or a description that StringUtils.isBlank treats as blank (null, empty or
     * only whitespace), falls back to the placeholder. Both texts go through
     * Strings.convertToSpannable before being shown.
     */
    private void bind(final MediaMetadataElement mediaMetadataElement) {
        if (mediaMetadataElement != null &&
                !StringUtils.isBlank(mediaMetadataElement.getDescription())) {
            description.setText(Strings.convertToSpannable(mediaMetadataElement.getDescription(), description));
        } else {
            String text = resources.getString(R.string.podcast_description_placeholder_text);
            description.setText(Strings.convertToSpannable(text, description));
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.podcast_now_playing_stage_about_fragment,
                container,
                false);

        resources = getResources();
        description = (EmberTextView) view.findViewById(R.id.description);
        // Subscribes without binding; the first text is drawn in onResume or by the next metadata
        // callback.
        Podcast.getPlayback().getMedia().addMediaMetadataCallback(this);

        // Get a GestureDetector ready.
        final GestureDetector overlayGestures = new GestureDetector(getContext(), new OverlayGestureListener());

        // Pass all touch events to the gesture detector.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Returns the detector's result as the touch result; because onDown returns true,
                // the down event is consumed and the rest of the gesture reaches the listener.
                return overlayGestures.onTouchEvent(event);
            }
        });

        return view;
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement) {
        bind(mediaMetadataElement);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Media media = Podcast.getPlayback().getMedia();
        bind(media.getMediaMetadataElement());
        // Binds before subscribing, so the view shows the current metadata even if no change
        // arrives later.
        media.addMediaMetadataCallback(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the callback while the fragment is stopped, so bind is not run for a fragment
        // the user cannot see.
        Podcast.getPlayback().getMedia().removeMediaMetadataCallback(this);
    }

    /**
     * A helper class to translate "fling" events into functions for the NowPlayingActivity.
     */
    private class OverlayGestureListener extends GestureDetector.SimpleOnGestureListener {

        public OverlayGestureListener() {
            super();
        }

        @Override
        public boolean onContextClick(final MotionEvent e) {
            return super.onContextClick(e);
        }

        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(final MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(final MotionEvent motionEvent) {
            //This has to be true for the gesture recognizer to trigger any other events.
            return true;
        }

        @Override
        public boolean onFling(
                final MotionEvent e1,
                final MotionEvent e2,
                final float velocityX,
                final float velocityY) {
            // The first event can be null, in which case the fling is not handled and false is
            // returned.
            if (e1 != null && e2 != null) {
                // Assumes the hosting activity is a NowPlayingActivity; any other host would fail
                // this cast.
                NowPlayingActivity activity = (NowPlayingActivity) getActivity();
                boolean expanded = activity.getIsOverlayExpanded();
                // We only want this operation to be performed on the fragment if the overlay is
                // not expanded and the y component of the line is upward or zero.
                final float deltaY = e1.getY() - e2.getY();
                if (!expanded && deltaY >= 0) {
                    // Expands only for an upward move of at least 10 pixels and a vertical speed
                    // above 200. Example: deltaY 20 with velocityY -900 expands the overlay.
                    // deltaY 5 does not expand, but the fling is still consumed.
                    if (deltaY >= 10 && Math.abs(velocityY) > 200) {
                        activity.setExpandedMode();
                    }

                    // The fling was handled here, so consume the event.
                    return true;
                }
            }
            // Downward flings, and any fling while the overlay is already expanded, are left
            // unconsumed.
            return false;
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(
                final MotionEvent e1,
                final MotionEvent e2,
                final float distanceX,
                final float distanceY) {
            // Scrolls are never consumed, so only flings drive the overlay.
            return false;
        }

        @Override
        public void onShowPress(final MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            // Returning false leaves single tap-ups unconsumed.
            return false;
        }
    }
}
