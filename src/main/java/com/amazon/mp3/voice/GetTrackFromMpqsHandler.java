/*
 * Callback receiving the resolved track, or null when resolution failed.
 */
package com.amazon.mp3.voice;

import com.amazon.mp3.library.item.MusicTrack;

public interface GetTrackFromMpqsHandler {
    void onCompleted(MusicTrack track);
}
