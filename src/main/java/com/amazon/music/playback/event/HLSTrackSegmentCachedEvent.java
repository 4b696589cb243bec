/*
 * Mutable record of one cached HLS segment: its asin, index, size and network response time.
 */
package com.amazon.music.playback.event;

public final class HLSTrackSegmentCachedEvent {
    public String asin;
    public int index;
    public int segmentSize;
    public long networkResponseTime;
}
