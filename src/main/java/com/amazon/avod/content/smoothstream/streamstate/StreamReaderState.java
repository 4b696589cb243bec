package com.amazon.avod.content.smoothstream.streamstate;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.FragmentStreamRequestResult;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;

/**
 * Interface which maintains the reader's view of the currently downloaded or pending download
 * chunks.
 *
 */
public interface StreamReaderState {


    /**
     * Retrieves the earliest segment information that still exists for the stream.
     *
     * @return the earliest segment information that still exists for the stream.
     */
    SmoothStreamingURI getEarliestExistingUri();

    /**
     * Retrieves the latest segment information that still exists for the stream.
     *
     * @return the latest segment information that still exists for the stream.
     */
    SmoothStreamingURI getLatestExistingUri();

    /**
     * Releases an acquired fragment from this state.
     *
     * @param requestResult Used to determine what fragment to release.
     */
    void releaseFragment(FragmentStreamRequestResult requestResult);

    /**
     * Retrieves the FragmentStreamRequestResult with the specified entry info.
     *
     * @param entryInfo Used to determine what FragmentStreamRequestResult to retrieve.
     * @return The FragmentStreamRequestResult for the specified entry information.
     * @throws ContentException
     */
    FragmentStreamRequestResult getFragment(SmoothStreamingURI entryInfo) throws ContentException;

    /**
     * Notifies the streamstate that the live point has been pushed up by a corresponding amount.
     *
     * @param amountFromBeginning
     *            The amount from the beginning of the time the live point is set.
     */
    void notifyLivePointUpdated(long amountFromBeginning);

    /**
     * For the given content position (locator), the duration of remaining content from that
     * position is calculated and returned.
     *
     * @param contentPositionInNanos
     * @return Duration in between the given position of content relative
     *         to end of content
     */
    long getDurationAfterPositionInNanos(long contentPositionInNanos);

    /**
     * Returns the position of the reader within the current content.
     *
     * @return The position of the reader within the current content.
     */
    int getConsumptionHead();

    /**
     * Registers an observer for updates to the stream
     */
    void registerObserver(StreamStateObserver observer);

    /**
     * Called to notify this stream state of a seek. Fragments buffered for this range need not
     * be immediately removed, but this should trigger fetching of new data for the stream
     */
    void onSeek(long seekTimeNanos);

    /**
     * Marks the fragment which corresponds to the specified entry information as unavailable.
     *
     * @param uri
     *            The entry that is unavailable.
     */
    void markAsErrored(SmoothStreamingURI uri);

    /**
     * Limit the underlying stream state to only get content at qualities lower/equal to the given
     * quality level, for all content in the positionIndex and higher.
     *
     */
    void restrictToQuality(QualityLevel restrictedQualityLevel, long positionIndex);

}
