/*
 * Acts as an empty sequencer that stays in a loading state until onFailedToLoad marks it failed.
 * While loading it reports an unknown item count and that the current item can be fetched. After a
 * failure it reports zero items, no fetch and after-end. It never has a current item, and skip and
 * peek give null.
 */
package com.amazon.music.media.playback.sequencer.impl;

import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.sequencer.AbstractSequencer;

import java.util.Collections;
import java.util.List;

/**
 * A simple Sequencer without any items, used as a placeholder. It can be marked as failed to load.
 */
public class PlaceholderSequencer extends AbstractSequencer<AbstractSequencer.SequencerInfo> {

    /**
     * Set only by onFailedToLoad, and no shown method clears it.
     */
    private boolean failed;

    public PlaceholderSequencer() {
        super(createSequencerInfo(), false);
    }

    /**
     * Static because the info is built for the super constructor call, before the instance exists.
     * Skipping both ways is turned off because there is nothing to move to.
     */
    private static AbstractSequencer.SequencerInfo createSequencerInfo() {
        AbstractSequencer.SequencerInfo info = new AbstractSequencer.SequencerInfo();
        info.setCanSkipNext(false);
        info.setCanSkipPrevious(false);
        return info;
    }

    @Override
    public boolean canFetchCurrentMediaItem() {
        return !failed;
    }

    @Override
    public int getCurrentIndex() {
        return -1;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return null;
    }

    @Override
    public int getNumMediaItems() {
        // -1 means the size is unknown while loading, and 0 means it is known to be empty after a
        // failure.
        return failed ? 0 : -1;
    }

    @Override
    public List<MediaItem> getPreviousMediaItems(int maxItems) {
        return Collections.emptyList();
    }

    @Override
    public ActionAvailability getSkipNextAvailability() {
        return ActionAvailability.UNAVAILABLE;
    }

    @Override
    public int getUnshuffledIndex(int index) {
        return -1;
    }

    @Override
    public List<MediaItem> getUpcomingMediaItems(int maxItems) {
        return Collections.emptyList();
    }

    @Override
    public boolean isAfterEnd() {
        return failed;
    }

    @Override
    public boolean isAtBeginning() {
        return true;
    }

    @Override
    public boolean isIndexBased() {
        return false;
    }

    @Override
    protected AbstractSequencer.SequencerInfo newSequencerInfo(AbstractSequencer.SequencerInfo info) {
        // The passed info is ignored, and a fresh default instance is returned.
        return new AbstractSequencer.SequencerInfo();
    }

    public void onFailedToLoad(PlaybackException e) {
        // Only the first failure notifies listeners, and later calls do nothing.
        if (!failed) {
            failed = true;
            notifyErrorFetchingMediaItems(e);
        }
    }

    @Override
    public void setCurrentIndex(int index, ChangeReason changeReason) { }

    @Override
    protected MediaItem skip(int skipCount, boolean peek, ChangeReason changeReason) {
        return null;
    }
}
