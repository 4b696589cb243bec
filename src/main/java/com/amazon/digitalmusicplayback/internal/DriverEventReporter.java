/*
 * Passes playback driver events to an AudioDriverEventsListener on one dedicated background
 * thread, so callers don't wait on the listener. All metric helpers go through asyncReportMetric,
 * which counts each metric name and forwards and logs it only when the count is a power of two (1,
 * 2, 4, 8, …), which thins out repeated events. Stall and supported-format reports skip the
 * counting and are always forwarded. With a single worker thread, listener calls run in the order
 * they were submitted.
 */
package com.amazon.digitalmusicplayback.internal;

import android.content.Context;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.AudioSampleFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class DriverEventReporter {
    private final LoggingFacade.Logger mLogger;
    private final Context mApplicationContext;
    private final AudioDriverEventsListener mAudioDriverEventsListener;
    /**
     * Number of occurrences per metric name since construction; the shown code never clears it.
     */
    private final HashMap<String, Integer> mEventCounters;
    /**
     * Single-thread executor whose named thread runs every listener callback.
     */
    private final ExecutorService mExecutorService;

    DriverEventReporter(LoggingFacade logging, Context applicationContext, AudioDriverEventsListener audioDriverEventsListener) {
        mLogger = logging.currentSourceFileLog();
        mApplicationContext = applicationContext;
        mAudioDriverEventsListener = audioDriverEventsListener;
        mEventCounters = new HashMap<>();
        mExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "kDriverEventThread");
            }
        });
    }

    public static boolean IsPowerOfTwo(int x){
        // x & (x-1) clears the lowest set bit, so 8 & 7 = 0 gives true and 6 & 5 = 4 gives false;
        // 0 also gives true, but the counts passed in start at 1.
        return (x & (x-1)) == 0;
    }

    /**
     * When the arguments don't match the pattern, for example a string for %d, the raw pattern is
     * used as the text. The error is logged on every call, but the metric is still thinned by
     * counting.
     */
    public void asyncMetricAndLogProgrammingError(LoggingFacade.Logger logger, String eventName, String format, Object... formatArgs) {
        String formatted;
        try {
            formatted = String.format(format, formatArgs);
        } catch (IllegalFormatException e) {
            formatted = format;
        }
        logger.error("%s", formatted);
        asyncReportMetric("ProgrammingError", formatted, eventName, null, null, null, null);
    }

    public void asyncMetricBeginRecovery(AudioSampleFormat recoveringFromSampleFormat) {
        asyncReportMetric("BeginRecovery", recoveringFromSampleFormat.toString(), null, null, null, null, null);
    }

    public void asyncMetricConsecutiveWriteErrors(AudioSampleFormat recoveringFromSampleFormat, int playbackPosition) {
        asyncReportMetric("ConsecutiveWriteErrors", recoveringFromSampleFormat.toString(), null, null, (double) playbackPosition, null, null);
    }

    public void asyncMetricFailedRecovery(AudioSampleFormat recoveringFromSampleFormat) {
        asyncReportMetric("FailedRecovery", recoveringFromSampleFormat.toString(), null, null, null, null, null);
    }

    public void asyncMetricNoLongerInitialized(AudioSampleFormat audioSampleFormat, int playbackPosition) {
        asyncReportMetric("NoLongerInitialized", audioSampleFormat.toString(), null, null, (double) playbackPosition, null, null);
    }

    public void asyncMetricNoOutputDevices() {
        asyncReportMetric("NoOutputDevices", null, null, null, null, null, null);
    }

    public void asyncMetricNoRoutedDevice() {
        asyncReportMetric("NoRoutedDevice", null, null, null, null, null, null);
    }

    public void asyncMetricNonConsumption(AudioSampleFormat audioSampleFormat, long duration) {
        asyncReportMetric("NonConsumption", audioSampleFormat.toString(), null, null, (double) duration, null, null);
    }

    public void asyncMetricNonProgression(AudioSampleFormat audioSampleFormat, long duration) {
        asyncReportMetric("NonProgression", audioSampleFormat.toString(), null, null, (double) duration, null, null);
    }

    public void asyncMetricSuccessfulRecovery(AudioSampleFormat recoveringFromSampleFormat) {
        asyncReportMetric("SuccessfulRecovery", recoveringFromSampleFormat.toString(), null, null, null, null, null);
    }

    public void asyncMetricUnhandledException(Exception exception, String reason) {
        asyncReportMetric("UnhandledException", exception.toString(), reason, null, null, null, null);
    }

    public void asyncMetricUnrecoverableState(String stateName) {
        asyncReportMetric("Unrecoverable", stateName, null, null, null, null, null);
    }

    /**
     * synchronized protects the counter map. For example, the 5th "NonConsumption" is only
     * counted, while the 8th is forwarded as "Android.NonConsumption" with count 8.0. The count is
     * copied to a double before the lambda captures it.
     */
    synchronized public void asyncReportMetric(String metric, String str2, String str3, String str4, Double num1, Double num2, Double num3) {
        Integer count = mEventCounters.get(metric);
        count = count == null ? 1 : count + 1;
        mEventCounters.put(metric, count);
        if (IsPowerOfTwo(count)) {
            double countD = count.doubleValue();
            mExecutorService.execute(() -> mAudioDriverEventsListener.audioDriverMetric("Android." + metric, str2, str3, str4, num1, num2, num3, countD));
            mLogger.info("Driver metric: %s str2='%s' str3='%s' str4='%s' num1=%s num2=%s num3=%s count=%s", "Android." + metric, str2, str3, str4, num1, num2, num3, count);
        }
    }

    /**
     * Not counted, so every reported stall change reaches the listener.
     */
    public void asyncReportStalled(boolean stalled) {
        mExecutorService.execute(() -> {
            mAudioDriverEventsListener.audioDriverPlaybackStalled(stalled);
        });
    }

    public void asyncReportSupportedFormats(ArrayList<AudioFormat> supportedAudioFormats) {
        mExecutorService.execute(() -> {
            mAudioDriverEventsListener.audioDriverFormatChanged(supportedAudioFormats);
        });
    }
}
