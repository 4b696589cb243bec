/*
 * Renders a half-transparent, white-on-black text overlay of playback diagnostics and rebuilds it
 * from scratch each time a DiagnosticDataCollector reports through diagnosticDataUpdated.
 * updateScreenDebugMessage reads the collector's session context and picks the current CDN. It
 * resolves the video and audio quality levels at each stream's consumption head, then feeds many
 * small formatters into a TextBuilder that joins their non-empty results with " | ". Heap use,
 * content type and heuristic settings come from the DeviceResources held by the view, and live
 * content also reads SmoothStreamingPlaybackConfig. The result replaces the whole text.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.TextView;

import com.amazon.avod.content.dash.quality.heuristic.HeuristicAlgorithm;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DataUnit;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Text overlay that displays playback diagnostic information.
 */
class SmoothStreamDiagnosticTextView extends TextView implements DiagnosticUpdateListener {
    /**
     * Matches a whitespace-free first part, then "--", a second part, "_" and a tail; for a
     * settings id such as m1--c2_v3, group 1 is m1 and group 2 is c2.
     */
    private static final Pattern MIYAGI_INFO_REGEX = Pattern.compile("(\\S+)--(\\S+)_\\S+");

    public SmoothStreamDiagnosticTextView(@Nonnull final Context context) {
        // Uses the shared DeviceResources instance and the config singleton; the package-private
        // constructor lets tests pass their own.
        this(context, DeviceResources.getInstance(), SmoothStreamingPlaybackConfig.INSTANCE);
    }

    @VisibleForTesting
    SmoothStreamDiagnosticTextView(@Nonnull final Context context, @Nonnull final DeviceResources deviceResources,
                                   @Nonnull final SmoothStreamingPlaybackConfig config) {
        // The context check runs inside the super call because Java allows nothing before it in a
        // constructor.
        super(Preconditions.checkNotNull(context, "context"));
        mDeviceResources = Preconditions.checkNotNull(deviceResources, "deviceResources");
        mConfig = Preconditions.checkNotNull(config, "config");

        // Make text color white and background color black.
        this.setTextColor(Color.WHITE);
        this.setBackgroundColor(Color.BLACK);
        // make the text see through.
        this.setAlpha(0.5F);
        // Set the text font size (in sp, not px)
        this.setTextSize(11);
    }

    @Override
    public void diagnosticDataUpdated(@Nonnull final DiagnosticDataCollector dataCollector) {
        // Each update rebuilds the full text; nothing is changed incrementally.
        Preconditions.checkNotNull(dataCollector, "collector");
        updateScreenDebugMessage(dataCollector);
    }

    /**
     * returns the beta status string
     */
    public String getBetaStatusString() {
        return "Beta Status: " + BetaConfigProvider.getInstance().provideBetaConfig().isInternalBeta();
    }

    /**
     * Get dropped frame count.
     */
    public String getFrameDropMetrics(@Nonnull final DiagnosticDataCollector dataCollector) {
        // Decoder and renderer drops are summed into one figure, e.g. 3 decoder plus 2 renderer
        // shows "Frames Dropped: 5".
        return String.format(Locale.US, "Frames Dropped: %d", dataCollector.getTotalDecoderDroppedCount()
                + dataCollector.getTotalRendererDroppedCount());
    }

    /**
     * Get memory stats.
     */
    public String getMemoryStringFormat() {
        return String.format(Locale.US,
                "Java heap: %.2f MB / %.2f MB",
                mDeviceResources.getCurrentApplicationMemoryUsageInMB(),
                mDeviceResources.getApplicationMaxHeapSizeMaxHeapSizeInMB());
    }

    /**
     * Get native memory stats.
     */
    public String getNativeMemoryStringFormat() {
        return String.format(Locale.US,
                "Native heap: %.2f MB / %.2f MB",
                DataUnit.BYTES.toMegaBytes(mDeviceResources.getNativeHeapUsedSizeInBytes()),
                DataUnit.BYTES.toMegaBytes(mDeviceResources.getNativeHeapMaxSizeInBytes()));
    }

    static String appendProfileName(String deviceProfileName) {
        // A null or empty name yields an empty string, which TextBuilder drops so no blank segment
        // appears.
        if (!Strings.isNullOrEmpty(deviceProfileName)) {
            return String.format(Locale.US, "| %s", deviceProfileName);
        }
        return "";
    }

    private static int findIndex(@Nonnull final StreamIndex streamIndex, int startupHeadInMillis,
                                 @Nonnull final QualityLevel qualityLevel) {
        // Compares by identity, so qualityLevel must be the very object held in the sorted array,
        // which is fetched again at each step.
        for (int i = 0; i < streamIndex.getSortedQualityLevels(startupHeadInMillis).length; ++i) {
            if (qualityLevel == streamIndex.getSortedQualityLevels(startupHeadInMillis)[i]) {
                // return the 1-based position of the quality level
                return i + 1;
            }
        }
        // Not found is printed as is, e.g. "(-1/5)" for a stream with five levels.
        return -1;
    }

    private static String getAudioStringFormat(@Nonnull final QualityLevel qualityLevel,
                                               @Nonnull final StreamIndex streamIndex,
                                               int startupHeadInMillis, int audioBitrate) {
        return String.format(Locale.US, "A: %s",
                getQualityStringFormat(qualityLevel, streamIndex, startupHeadInMillis, audioBitrate));
    }

    private static String getBufferingStringFormat(int bufferingCount) {
        return String.format(Locale.US, "Buffering count: %s", bufferingCount);
    }

    private String getCdnInfo(@Nonnull final String cdnName, @Nonnull final DiagnosticDataCollector dataCollector) {
        final TreeSet<DiagnosticDataPoint> diagnosticData = dataCollector.getDiagnosticDataPoints();
        // With no download samples yet, dashes stand in for rate and latency.
        if (diagnosticData.isEmpty()) {
            return String.format(Locale.US, " %s (- Kbps, - ms)", cdnName);
        }

        // Only the greatest point under the set's ordering is shown, and earlier points are
        // ignored.
        final DiagnosticDataPoint lastPoint = diagnosticData.last();

        final long downloadRate = DataUnit.BITS.toKiloBits(lastPoint.getDownloadRate());
        // Nanoseconds truncate to whole milliseconds, e.g. 25,400,000 ns shows as 25 ms.
        final long latencyInMillis = TimeUnit.NANOSECONDS.toMillis(lastPoint.getLatencyInNanos());
        return String.format(Locale.US, " %s (%s Kbps, %s ms)", cdnName, downloadRate, latencyInMillis);
    }

    private String getContentRelatedInfo(@Nonnull final DiagnosticDataCollector dataCollector) {
        final ContentType contentType = mDeviceResources.getContentType();
        // Only live content gets the extra details; the config threshold is kept in milliseconds
        // and shown in whole seconds through TimeSpan.
        if (ContentType.isLive(contentType)) {
            return String.format(Locale.US, "%s (DBL: %d, MinUpdPeriod: manifest %d /config %d, RefreshForLegacy: %s)",
                    contentType.name(), mDeviceResources.getDelayBehindLiveHeadInSeconds(),
                    mDeviceResources.getMinimumUpdatePeriodInSeconds(), TimeSpan
                    .fromMilliseconds(mConfig.getMinUpdatePeriodToEnableManifestRefreshThresholdMillis())
                    .getTotalSeconds(), Boolean.toString(mConfig.getMultiPeriodManifestSupportForLegacyLiveStreamsEnabled()));
        }

        return contentType.name();
    }

    private String getDeviceCanonicalModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Nonnull
    static String getHeuristicInfo(@Nonnull final ContentSessionContext context,
                                   @Nonnull final DeviceResources deviceResources) {
        Preconditions.checkNotNull(deviceResources, "deviceResources");

        final Heuristics heuristics = Preconditions.checkNotNull(context, "context").getHeuristics();

        // When the context has no heuristics, the id is "NA". It has no "--", so it falls to the
        // split branch and shows as Miyagi NA, Cluster Legacy.
        String settingsId = "NA";
        if (heuristics != null) {
            settingsId = heuristics.getSettingsId();
        }

        final HeuristicAlgorithm algorithmType = deviceResources.getHeuristicAlgorithm();
        String miyagiInfo;
        String clusterInfo = "Legacy";

        final Matcher matcher = MIYAGI_INFO_REGEX.matcher(settingsId);
        // find lets the pattern match anywhere inside the id, not only across the whole id.
        if (matcher.find()) {
            miyagiInfo = matcher.group(1);
            if (matcher.groupCount() > 1 && !Strings.isNullOrEmpty(matcher.group(2))) {
                clusterInfo = matcher.group(2);
            }
        } else {
            // Without a match, Miyagi is the text before the first underscore, e.g. m1_v3 gives
            // m1, and the cluster stays Legacy.
            miyagiInfo = settingsId.split("_")[0];
        }

        // The ", " joiner keeps the heuristic fields as one comma-separated segment inside the " |
        // "-joined overlay.
        return new TextBuilder(", ")
                .append(String.format(Locale.US, "Heuristics: %s", algorithmType))
                .append(String.format(Locale.US, "Miyagi: %s", miyagiInfo))
                .append(String.format(Locale.US, "Cluster: %s", clusterInfo))
                .append(String.format(Locale.US, "Timeout: %s",
                        deviceResources.getTimeoutStrategy().toLowerCase(Locale.US)))
                .append(String.format(Locale.US, "Review: %s",
                        deviceResources.getReviewProgressStrategy().toLowerCase(Locale.US)))
                .toString();
    }

    private static String getQualityStringFormat(@Nonnull final QualityLevel qualityLevel,
                                                 @Nonnull final StreamIndex streamIndex,
                                                 int startupHeadInMillis, int bitrate) {
        // Bitrate is integer-divided to kbps, e.g. 4,500,000 gives 4500 and 128,999 gives 128. The
        // pair shows the level's 1-based rank and the number of sorted levels, e.g. "(3/5)".
        return String.format(Locale.US, "%s %d kbps (%d/%d)", qualityLevel.getFourCC(),
                bitrate / 1000, findIndex(streamIndex, startupHeadInMillis, qualityLevel),
                streamIndex.getSortedQualityLevels(startupHeadInMillis).length);
    }

    private static String getRendererDrmSchemeString(@Nonnull final DiagnosticDataCollector dataCollector) {
        final String rendererScheme = dataCollector.getRendererScheme();
        final String drmScheme = dataCollector.getDrmScheme();
        // A null scheme prints as empty text rather than "null".
        return String.format(Locale.US, "Renderer Scheme: %s | Drm Scheme: %s",
                rendererScheme == null ? "" : rendererScheme,
                drmScheme == null ? "" : drmScheme);
    }

    private static String getVideoStringFormat(@Nonnull final QualityLevel qualityLevel,
                                               @Nonnull final StreamIndex streamIndex,
                                               int startupHeadInMillis, int bitrate, double fps,
                                               @Nonnull final DeviceResources deviceResources) {
        // The level at or above the bitrate is looked up again to read its resolution; if castTo
        // yields null, only "V: Invalid quality" is shown.
        final VideoQualityLevel video = CastUtils.castTo(
                streamIndex.getQualityLevelGreaterThanEqual(startupHeadInMillis, bitrate),
                VideoQualityLevel.class);
        if (video == null) {
            return "V: Invalid quality";
        }
        return String.format(Locale.US, "V: %s %dx%d %s %.3f fps %s",
                getQualityStringFormat(qualityLevel, streamIndex, startupHeadInMillis, bitrate),
                video.getMaxWidth(), video.getMaxHeight(), streamIndex.isHdr() ? "HDR" : "SDR",
                fps, deviceResources.getTunneledPlaybackInfo());
    }

    private void updateScreenDebugMessage(@Nonnull final DiagnosticDataCollector dataCollector) {
        final ContentSessionContext context = dataCollector.getContext();

        final ContentUrl contentUrl = context.getContentUrl();
        String streamType;
        String currentCdn;

        if (ContentUrl.isDashUrl(contentUrl)) {
            streamType = "dash";
        } else {
            streamType = "smooth";
        }

        // The newest CDN switch point decides the CDN; without any, the CDN named in the content
        // URL is shown.
        if (dataCollector.getCdnSwitchedDataPoints().isEmpty()) {
            currentCdn = contentUrl.getCdnName();
        } else {
            final CdnSwitchedDataPoint dataPoint = dataCollector.getCdnSwitchedDataPoints().last();
            currentCdn = dataPoint.getNewCdn();
        }

        final ContentUrlSelector contentUrlSelector = context.getContentUrlSelector();

        String logDiagnosticString;
        // With no URL selector, the URL segment is empty and TextBuilder leaves it out.
        if (contentUrlSelector == null) {
            logDiagnosticString = "";
        } else {
            logDiagnosticString = contentUrlSelector.getCurrentContentUrl().getUrl();
        }
        final StreamIndex videoIndex = context.getStreamSelections().getVideoStream();
        final StreamIndex audioIndex = context.getStreamSelections().getAudioStream();
        final int lastVideoBitrate = dataCollector.getLastVideoBitrate();
        final int lastAudioBitrate = dataCollector.getLastAudioBitrate();
        // Each stream's level is resolved at that stream's own consumption head, from its last
        // reported bitrate; the same heads are passed to the formatters below.
        final QualityLevel videoQuality = videoIndex.getQualityLevelGreaterThanEqual(
                context.getState().getConsumptionHead(videoIndex.getIndex()), lastVideoBitrate);
        final QualityLevel audioQuality = audioIndex.getQualityLevelGreaterThanEqual(
                context.getState().getConsumptionHead(audioIndex.getIndex()), lastAudioBitrate);

        // Segment order here is the order on screen; each kept segment is followed by " | ",
        // including the last one.
        final String fullText = new TextBuilder(" | ")
                .append(context.getContent())
                .append(context.getSessionType())
                .append(getCdnInfo(currentCdn, dataCollector))
                .append(streamType)
                .append(getVideoStringFormat(videoQuality, videoIndex,
                                context.getState().getConsumptionHead(videoIndex.getIndex()),
                                lastVideoBitrate, dataCollector.getFramesPerSecond(), mDeviceResources))
                .append(getAudioStringFormat(audioQuality, audioIndex,
                                context.getState().getConsumptionHead(audioIndex.getIndex()), lastAudioBitrate))
                .append(getBufferingStringFormat(dataCollector.getBufferingCount()))
                .append(getMemoryStringFormat())
                .append(getNativeMemoryStringFormat())
                .append(getFrameDropMetrics(dataCollector))
                .append(getRendererDrmSchemeString(dataCollector))
                .append(getContentRelatedInfo(dataCollector))
                .append(getBetaStatusString())
                .append(appendProfileName(mDeviceResources.getDeviceProfileName()))
                .append(getHeuristicInfo(context, mDeviceResources))
                .append(getDeviceCanonicalModel())
                .append(logDiagnosticString)
                .toString();
        setText(fullText);
        // Requests a redraw so the replaced text is painted.
        invalidate();
    }

    /**
     * Joins values with a fixed separator, skipping nulls and values whose string form is empty.
     * The separator follows each kept value, so append("a"), append(null), append("b") with " | "
     * gives "a | b | ".
     */
    private static class TextBuilder {
        private final StringBuilder sb = new StringBuilder();
        private final String mJoiner;

        TextBuilder(@Nonnull final String joiner) {
            mJoiner = Preconditions.checkNotNull(joiner, "joiner");
        }

        TextBuilder append(@Nullable Object o) {
            final String str = o != null ? o.toString() : null;
            if (!Strings.isNullOrEmpty(str)) {
                sb.append(str).append(mJoiner);
            }
            return this;
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }

    /**
     * Source of the device, memory, content-type and heuristic figures read on every refresh.
     */
    private final DeviceResources mDeviceResources;

    /**
     * Read only for live content: the manifest refresh threshold and the legacy multi-period flag.
     */
    private final SmoothStreamingPlaybackConfig mConfig;
}
