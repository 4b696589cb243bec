package com.amazon.music.media.playback.sequencer;

public class NoOpSequencer extends IndexedSequencer {
    public NoOpSequencer() {
        super(false);
    }

}
