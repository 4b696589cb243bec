package com.amazon.music.media.playback.sequencer;

import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.PlaybackException;

public interface SequencerListener extends OnMetadataChangedListener {

    public void onErrorFetchingMediaItems(final Sequencer sequencer, final PlaybackException error);

    /**
     * Called when the info of the sequencer might have changed.
     *
     * @param sequencer the sequencer whose info changed
     */
    public void onSequencerInfoChanged(Sequencer sequencer);
}
