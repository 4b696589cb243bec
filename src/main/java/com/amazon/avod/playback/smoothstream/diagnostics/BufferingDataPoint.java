package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.TimeSpan;

/**
 * A Data Point indicating a buffering event.
 */
class BufferingDataPoint extends DataPoint {
    /**
     * Class Constructor
     *
     * @param timeStamp The DiagnosticDataCollectors time stamp on which the data point was collected.
     */
    BufferingDataPoint(final TimeSpan timeStamp) {
        // Carries only the timestamp; the event itself is the data.
        super(timeStamp);
    }
}
