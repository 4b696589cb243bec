package com.amazon.music.media.playback.concurrency;

import com.amazon.music.media.playback.MediaItem;

import java.io.IOException;
import java.util.List;

/**
 * Reports the play status and returns the devices currently streaming.
 */
public interface ConcurrencyProvider {

    /**
     * Reports the play status for the current track and returns the devices now streaming; network
     * failures surface as IOException.
     */
    List<ConcurrentDeviceInfo> updatePlayStatus(int playStatus, MediaItem currentTrack,
                                                long suggestedPosition, String clientRequestID) throws IOException;

    boolean shouldUpdateInBackground();
}
