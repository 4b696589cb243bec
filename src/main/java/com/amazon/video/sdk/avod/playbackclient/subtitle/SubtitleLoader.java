package com.amazon.video.sdk.avod.playbackclient.subtitle;

import static com.amazon.avod.perf.Profiler.TraceLevel.INFO;

import com.amazon.avod.core.Subtitle;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playbackclient.subtitle.internal.EmptySubtitleException;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleDataProvider;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleException;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Ticker;

import java.io.File;
import java.io.InputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Loads and parses subtitle files and streams
 */
public class SubtitleLoader {

    private final Ticker mTicker;

    private final SubtitleDataProvider mSubtitleDataProvider;

    /**
     * Constructor
     * @param subtitleDataProvider to parse the subtitle data
     */
    public SubtitleLoader(@Nonnull SubtitleDataProvider subtitleDataProvider) {
        // Production callers get the Android ticker; the package-private constructor allows a test
        // ticker to be injected.
        this(subtitleDataProvider, Tickers.androidTicker());
    }

    @VisibleForTesting
    SubtitleLoader(@Nonnull SubtitleDataProvider subtitleDataProvider,
                   @Nonnull Ticker ticker) {
        mSubtitleDataProvider = Preconditions.checkNotNull(subtitleDataProvider, "subtitleDataProvider");
        mTicker = Preconditions.checkNotNull(ticker, "ticker");
    }

    /**
     * Parse the Subtitles into a SubtitleCollection
     * @param ttmlTextFile subtitle file to parse
     * @param subtitleData Subtitle data including language code
     * @return SubtitleCollection containing all of the subtitles for a language
     */
    @Nullable
    public SubtitleCollection loadFromFile(@Nonnull final File ttmlTextFile, @Nonnull final Subtitle subtitleData) {
        Preconditions.checkNotNull(ttmlTextFile, "file");
        Preconditions.checkNotNull(subtitleData, "subtitleData");

        // The trace is opened before the try so the finally block can always close it, whether
        // parsing returns or throws.
        final TraceKey traceKey = Profiler.beginTrace(INFO, "Subtitle language %s parse", subtitleData.getLanguageCode());
        try {

            // Only SubtitleException is caught; any other runtime exception from the provider
            // propagates to the caller after the trace is ended.
            return mSubtitleDataProvider.getSubtitleCollection(ttmlTextFile, subtitleData);
        } catch (final SubtitleException e) {
            // A failed parse is logged and falls through to return null, so callers must handle a
            // null collection.
            DLog.exceptionf(e, "An error has occurred of type: %s", e.getErrorCode());
        } finally {
            Profiler.endTrace(traceKey);
        }
        // Return null when parsing fails.
        return null;
    }

    /**
     * Parse the Subtitles into a SubtitleCollection
     * @param inputStream having subtitle data to parse
     * @param subtitleLanguage to get language info from
     * @param subtitleStartTime start time of the subtitles cluster
     * @param subtitleEndTime end time of the subtitles cluster
     * @return SubtitleCollection containing all of the subtitles for a language
     */
    @Nullable
    public SubtitleCollection loadFromStream(@Nonnull InputStream inputStream,
                                             @Nonnull SubtitleLanguage subtitleLanguage,
                                             long subtitleStartTime,
                                             long subtitleEndTime) {
        Preconditions.checkNotNull(inputStream, "inputStream");
        Preconditions.checkNotNull(subtitleLanguage, "language");

        final TraceKey traceKey = Profiler.beginTrace(
                INFO,
                "%s parse",
                subtitleLanguage
        );
        try {

            // The start and end times are passed straight through without validation, so an end
            // time before the start time is left for the provider to handle.
            return mSubtitleDataProvider.getSubtitleCollection(inputStream, subtitleStartTime, subtitleEndTime);
        } catch (final EmptySubtitleException e) {
            // Empty captions count as an expected case and are logged without a stack trace, but
            // the caller still receives null, just as it does on a parse error.
            DLog.logf("Empty captions received from InputStream.");
        } catch (final SubtitleException e) {
            DLog.exceptionf(e, "An error has occurred of type: %s", e.getErrorCode());
        } finally {
            Profiler.endTrace(traceKey);
        }
        // A null result means either empty data or a parse failure; callers cannot tell the two
        // apart from the return value.
        return null;
    }
}
