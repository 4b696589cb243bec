/*
 * Forwards session events from an EventDispatcher to one listener that can be replaced at any
 * time. begin registers this object so its @Subscribe methods get events, and end unregisters it.
 * setListener may run on any thread because the listener field is volatile. Each handler reads the
 * field once into a local, checks it for null, and makes one listener call with values taken from
 * the event.
 */
package com.amazon.avod.content;

import com.amazon.avod.content.event.ContentEventDownloaded;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.content.event.ContentEventSecondaryDownloadEligibilityStateChanged;
import com.amazon.avod.content.event.ContentEventSessionEnding;
import com.amazon.avod.content.event.ContentEventStartDownloading;
import com.amazon.avod.content.event.ContentMetadataAcquiredEvent;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.event.FragmentInformationHolder;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.playback.sampling.SampleType;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import javax.annotation.Nonnull;

/**
 * Turns the events a content session posts on its event bus into calls on the session's
 * {@link ContentSessionEventListener}, between {@link #begin()} and {@link #end()}. Events arriving while no
 * listener is set are dropped.
 */
public class SmoothStreamingContentSessionEventTranslator {
    /**
     * Delivers events to the handlers below; the same dispatcher is used both to register and to
     * unregister this object.
     */
    private final EventDispatcher mEventDispatcher;
    /**
     * Volatile so a listener set or cleared on another thread is seen by handlers running on the
     * posting thread; null means events are dropped.
     */
    private volatile ContentSessionEventListener mListener;

    public SmoothStreamingContentSessionEventTranslator(@Nonnull final EventDispatcher eventDispatcher) {
        mEventDispatcher = Preconditions.checkNotNull(eventDispatcher, "eventDispatcher");
    }

    public void setListener(final ContentSessionEventListener listener) {
        mListener = listener;
    }

    /**
     * Until this runs, no handler is called, even with a listener set.
     */
    public void begin() {
        mEventDispatcher.registerEventBusHandler(this);
    }

    public void end() {
        mEventDispatcher.unregisterEventBusHandler(this);
    }

    @Subscribe
    public void handleSecondaryDownloadEligibility(@Nonnull final ContentEventSecondaryDownloadEligibilityStateChanged event) {
        // Copying to a local keeps the null check and the call on the same listener, even if
        // setListener(null) runs in between.
        final ContentSessionEventListener listener = mListener;
        if (listener != null) {
            listener.onAuxiliaryDownloadEligibilityStateChanged(event.areSecondaryDownloadsAllowed());
        }
    }

    @Subscribe
    public void handleFragmentDownloaded(@Nonnull final ContentEventFragmentDownloaded event) {
        final ContentSessionEventListener listener = mListener;
        final FragmentInformationHolder fragment = event.getFragmentInformationHolder();
        // Only media samples are reported; subtitle and image fragments have no sample type.
        if (listener == null || !(fragment.isAudio() || fragment.isVideo())) {
            return;
        }
        // isVideo is tested first, so a fragment reporting both audio and video is reported as
        // VIDEO_SAMPLE; only one that is audio alone becomes AUDIO_SAMPLE.
        listener.onContentFragmentDownloaded(fragment.isVideo() ? SampleType.VIDEO_SAMPLE : SampleType.AUDIO_SAMPLE,
                fragment.getPresentationTimeInNanos(), event.getFragmentSizeBytes());
    }

    @Subscribe
    public void handleMetadataAcquired(@Nonnull final ContentMetadataAcquiredEvent event) {
        final ContentSessionEventListener listener = mListener;
        if (listener != null) {
            listener.onContentMetadataAcquired(event.getDrmAssetId());
        }
    }

    @Subscribe
    public void handleDownloaded(@Nonnull final ContentEventDownloaded event) {
        final ContentSessionEventListener listener = mListener;
        if (listener != null) {
            listener.onDownloadComplete();
        }
    }

    @Subscribe
    public void handleStartDownloading(@Nonnull final ContentEventStartDownloading event) {
        final ContentSessionEventListener listener = mListener;
        if (listener != null) {
            // The size is passed on as the event carries it, with no check or conversion.
            listener.onDownloadStart(event.getTotalSizeInBytes());
        }
    }

    @Subscribe
    public void handleFatalError(@Nonnull final FatalContentEventError event) {
        final ContentSessionEventListener listener = mListener;
        if (listener != null) {
            // The listener gets the exception the event carries, not a wrapper of it.
            listener.onFatalError(event.getException());
        }
    }

    @Subscribe
    public void handleSessionEnding(@Nonnull final ContentEventSessionEnding event) {
        final ContentSessionEventListener listener = mListener;
        if (listener != null) {
            listener.onSessionEnding();
        }
    }
}
