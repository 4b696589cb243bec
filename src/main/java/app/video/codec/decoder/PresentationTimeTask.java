/*
 * Measures rendering latency for one sample: it looks up the sample time among the FrameRenderer's
 * recent timestamp pairs and feeds the clamped difference into the renderer's latency window.
 */
package app.video.codec.decoder;

import kotlin.Pair;

public final class PresentationTimeTask implements Runnable {

    public final FrameRenderer owner;
    public final long sampleTime;
    public final long offsetUs;

    public PresentationTimeTask(FrameRenderer videoRenderer,
                                long sampleTime, long offsetUs) {
        this.owner = videoRenderer;
        this.sampleTime = sampleTime;
        this.offsetUs = offsetUs;
    }

    @Override
    public final void run() {
        Pair<Long, Long>[] recentTimestamps = owner.recentTimestamps;
        Pair<Long, Long> match = null;
        // Find the first recorded pair whose first value is this sample time
        for (Pair<Long, Long> pair : recentTimestamps) {
            if (pair.getFirst().longValue() == sampleTime) {
                match = pair;
                break;
            }
        }
        // Nothing is recorded when there is no match. Example: offsetUs 5000 and a stored second
        // value of 3000 give 2000. A negative difference becomes 0, and large ones are capped at
        // DEFAULT_LATENCY_NANOS.
        if (match != null) {
            owner.latencyWindow.update(Math.max(0, Math.min((int) (this.offsetUs - match.getSecond().longValue()), FrameRenderer.DEFAULT_LATENCY_NANOS)));
        }
    }
}
