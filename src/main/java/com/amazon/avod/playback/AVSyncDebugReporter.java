/*
 * Records the presentation timestamp of the first audio sample and the first video sample. Once
 * both are known, it logs them in milliseconds together with their absolute difference, and sends
 * the same text and difference as an information metric. Each update method keeps only the first
 * value it receives until flush clears both. So after construction or a flush, the update methods
 * produce one report, when the second of the two values arrives.
 */
package com.amazon.avod.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/*
 * Functionality to report the difference between Audio and Video sample PTS.
 * For debugging purpose only.
 */
public class AVSyncDebugReporter {
    private final PlaybackEventReporter mPlaybackEventReporter;
    /**
     * Null means no audio sample has been seen since construction or the last flush. Once set, the
     * value is kept until flush.
     */
    private Long mFirstAudioSamplePtsInNs = null;
    private Long mFirstVideoSamplePtsInNs = null;

    public AVSyncDebugReporter(final PlaybackEventReporter playbackEventReporter) {
        mPlaybackEventReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
    }

    /**
     * Clearing both values lets the next audio and video samples become the new first pair, so a
     * fresh report follows once both have arrived.
     */
    public void flush() {
        DLog.devf("RendererDebug: Clearing stored sample pts values");
        mFirstAudioSamplePtsInNs = null;
        mFirstVideoSamplePtsInNs = null;
    }

    public void reportPTSDelta() {
        // Nothing is reported until both values exist, so whichever update arrives first only
        // stores its value.
        if (mFirstAudioSamplePtsInNs == null || mFirstVideoSamplePtsInNs == null) {
            return;
        }
        // TimeUnit conversion truncates toward zero, so 1,999,999 ns becomes 1 ms, and the
        // difference is taken after truncation.
        final long firstAudioSamplePtsInMs = TimeUnit.MILLISECONDS.convert(
                mFirstAudioSamplePtsInNs, TimeUnit.NANOSECONDS);
        final long firstVideoSamplePtsInMs =
                TimeUnit.MILLISECONDS.convert(mFirstVideoSamplePtsInNs, TimeUnit.NANOSECONDS);
        // For example, audio at 2,000,000,000 ns and video at 1,960,000,000 ns give 2000 ms and
        // 1960 ms and a Diff of 40. The same 40 results if the values are swapped, so the sign is
        // lost.
        final long absDiffInMs = Math.abs(firstAudioSamplePtsInMs - firstVideoSamplePtsInMs);
        final String message = String
                .format(Locale.US, "RendererDebug Info AudioSamplePTSInMs:%d, VideoSamplePTSInMs:%d, Diff:%d",
                        firstAudioSamplePtsInMs,
                        firstVideoSamplePtsInMs,
                        absDiffInMs);
        DLog.logf(message);
        // The metric value carries the same absolute difference as a TimeSpan, and the formatted
        // message goes with it as the detail text.
        mPlaybackEventReporter.reportMetric(
                QOSEventName.Information.toString(),
                "RendererDebugInformation",
                TimeSpan.fromMilliseconds(absDiffInMs),
                message,
                null);
    }

    public void updateFirstAudioSamplePTS(long samplePtsInNs) {
        if (mFirstAudioSamplePtsInNs != null) {
            return;
        }
        mFirstAudioSamplePtsInNs = samplePtsInNs;
        reportPTSDelta();
    }

    public void updateFirstVideoSamplePTS(long samplePtsInNs) {
        if (mFirstVideoSamplePtsInNs != null) {
            return;
        }
        mFirstVideoSamplePtsInNs = samplePtsInNs;
        reportPTSDelta();
    }
}
