/*
 * Wraps a native DASH MPD parser. parse loads and version-checks the native library on first use,
 * hands the manifest bytes to native code and wraps the returned handle in a DashManifest. The
 * other methods take raw handles for the manifest, a period, an adaptation set (called a stream
 * here) and a representation (called a quality level), and read attributes through static native
 * getters. Most of them reject 0 handles and map missing child elements to defaults such as 0, ""
 * or null. Most accessors hold mSyncObject, which also guards the date formatter and the
 * frame-rate cache. Timing values are converted into the 10,000,000-unit manifest time scale.
 */
package com.amazon.avod.smoothstream.dash;

import android.util.LongSparseArray;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.ExternalFourCCMapper;
import com.amazon.avod.media.VideoStreamType;
import com.amazon.avod.media.framework.config.DashConfig;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.smoothstream.DashManifestUtil;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wrapper for JNI calls to the native parser library
 */
public class DashManifestJni {
    /**
     * Used only by initialize, whose waitForInitialization result decides whether parsing may go
     * ahead at all.
     */
    private final PlaybackNativeLibrariesLoader mLibraryLoader;
    /**
     * Parses the period encode time in getPeriodEncodeTimeEpochMillis. The constructor pins it to
     * UTC, so the literal Z suffix is read as UTC. SimpleDateFormat keeps mutable parsing state,
     * so it is used only while mSyncObject is held.
     */
    private final SimpleDateFormat mRFC_3339_DATE_FORMAT;

    private final DashConfig mDashConfig;
    /**
     * Read once in the constructor from DashConfig. convertCodecToFourCC checks whether any entry
     * contains a DD+ track's "schemeIdUri,value" tag.
     */
    private final List<String> mValidAtmosSupplementalProperties;
    /**
     * Frame rates keyed by the raw representation handle value. getQualityLevelFrameRate fills it
     * on the first lookup, so each handle's native string is parsed only once.
     */
    private final LongSparseArray<Float> mCachedQualityLevelFrameRate;
    /**
     * Receives a URL-resolution error metric when getBaseUrlHelper cannot build or resolve a URI.
     */
    private final PlaybackPmetMetricReporter mPmetMetricReporter;

    /**
     * Set only after initialize finishes. If initialize throws, this stays false, so the next
     * parse call loads the library and checks its version again.
     */
    private boolean mInitialized = false;

    /**
     * Monitor that guards native calls, the date formatter and the frame-rate cache. Java monitors
     * are reentrant, so methods that hold it can call other locked methods such as
     * getSupplementalPropertyCount, getSegmentTemplate or getAvailableStream.
     */
    private final Object mSyncObject = new Object();

    /**
     * MPD type value reported by the native parser for a dynamic presentation.
     */
    private static final int MEDIA_PRESENTATION_DYNAMIC = 1;

    /**
     * Production constructor that uses the DashConfig and metric reporter singletons.
     */
    public DashManifestJni(@Nonnull final PlaybackNativeLibrariesLoader libraryLoader) {
        this(libraryLoader, DashConfig.getInstance(), PlaybackPmetMetricReporter.getInstance());
    }

    /**
     * Constructor that lets tests inject the config and reporter. A null argument fails at once
     * with the NullPointerException thrown by checkNotNull.
     */
    @VisibleForTesting
    DashManifestJni(@Nonnull final PlaybackNativeLibrariesLoader libraryLoader,
                    @Nonnull final DashConfig dashConfig,
                    @Nonnull final PlaybackPmetMetricReporter pmetMetricReporter) {
        mLibraryLoader = Preconditions.checkNotNull(libraryLoader);

        mCachedQualityLevelFrameRate = new LongSparseArray<>();

        // The pattern requires exactly three millisecond digits and a literal Z. A value of
        // another shape raises ParseException in getPeriodEncodeTimeEpochMillis, which logs it and
        // moves on.
        mRFC_3339_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        mRFC_3339_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));

        mDashConfig = Preconditions.checkNotNull(dashConfig, "dashConfig");
        mValidAtmosSupplementalProperties = mDashConfig.getValidAtmosSupplementalProperties();
        mPmetMetricReporter = Preconditions.checkNotNull(pmetMetricReporter, "PlaybackPmetMetricReporter");
    }

    /**
     * The handle checks below treat 0 as "no native object" and throw IllegalStateException with a
     * fixed message. The manifest check signals that parse has not yet produced a handle.
     */
    private void checkManifestHandle(final long manifestHandle) {
        Preconditions.checkState(manifestHandle != 0, "Need to parse the manifest first");
    }

    private void checkPeriodHandle(final long periodHandle) {
        Preconditions.checkState(periodHandle != 0, "Invalid period handle");
    }

    private void checkQualityLevelHandle(final long qualityLevelHandle) {
        Preconditions.checkState(qualityLevelHandle != 0, "Invalid quality level handle");
    }

    private void checkStreamHandle(final long streamHandle) {
        Preconditions.checkState(streamHandle != 0, "Invalid stream handle");
    }

    /**
     * Static native accessors follow. Each takes a handle obtained from parse or from another
     * accessor. The wrappers below treat a returned handle of 0 as an absent element.
     */
    private static native boolean getAdaptationSetBitstreamSwitching(final long adaptationSetHandle);

    private static native String getAdaptationSetLanguage(final long adaptationSetHandle);

    private static native String getAdaptationSetMimeType(final long adaptationSetHandle);

    private static native String getAdaptationSetAspectRatio(final long adaptationSetHandle);

    private static native String getAdaptationSetAudioTrackId(final long adaptationSetHandle);

    private static native long getAdaptationSetProtection(final long adaptationSetHandle, final int index);

    private static native int getAdaptationSetProtectionCount(final long adaptationSetHandle);

    private static native long getAdaptationSetRepresentation(final long adaptationSetHandle, final int index);

    private static native int getAdaptationSetRepresentationCount(final long adaptationSetHandle);

    private static native boolean getAdaptationSetSegmentAlignment(final long adaptationSetHandle);

    private static native boolean getAdaptationSetSubsegmentAlignment(final long adaptationSetHandle);

    private static native int getAdaptationSetStartWithSap(final long adaptationSetHandle);

    private static native int getAdaptationSetSubsegmentStartsWithSap(final long adaptationSetHandle);

    private static native String getAdaptationSetContentType(final long adaptationSetHandle);

    private static native String getAdaptationSetBaseUrl(final long adaptationSetHandle);

    private static native long getAdaptationSetSegmentDurations(final long adaptationSetHandle);

    private static native long getAdaptationSetSegmentList(final long adaptationSetHandle);

    private static native String getAudioChannelConfigurationSchemeIdUri(final long audioChannelConfigurationHandle);

    private static native String getAudioChannelConfigurationValue(final long audioChannelConfigurationHandle);

    private static native String getEssentialPropertySchemeIdUri(final long essentialPropertyHandle);

    private static native String getEssentialPropertyValue(final long essentialPropertyHandle);

    private static native String getProtectionDefaultKid(final long protectionHandle);

    private static native String getRepresentationBaseUrl(final long presentationHandle);

    private static native String getProtectionPssh(final long protectionHandle);

    private static native String getProtectionSchemeIdUri(final long protectionHandle);

    private static native String getProtectionValue(final long protectionHandle);

    /**
     * The two booleans pick whether all periods are searched and whether only the default key is
     * wanted. getProtectionHeader sets them from the DRM scheme.
     */
    private static native String getPssh(final long mpdHandle, final boolean recurseAllPeriods, final boolean onlyDefaultKey);

    private static native String getRepresentationCodecPrivateData(final long presentationHandle);

    private static native String getRepresentationCodecs(final long presentationHandle);

    private static native long getRepresentationAudioChannelConfiguration(final long presentationHandle);

    private static native int getRepresentationAudioSamplingRate(final long presentationHandle);

    private static native String getRepresentationId(final long presentationHandle);

    private static native int getRepresentationBandwidth(final long presentationHandle);

    private static native int getRepresentationWidth(final long presentationHandle);

    private static native int getRepresentationHeight(final long presentationHandle);

    private static native long getRepresentationSegmentTemplate(final long representationHandle);

    private static native int getSegmentTimelineCount(final long segmentTemplateHandle);

    private static native int getSegmentTimelineRepeat(final long segmentTimelineHandle, final int index);

    private static native int getSegmentTimelineChunkCount(final long segmentTemplateHandle);

    private static native long getSegmentTimelineTime(final long segmentTemplate, final int index);

    private static native int getSegmentTimelineDuration(final long segmentTemplate, final int index);

    private static native long getSegmentTimelineTimeOffset(final long segmentTemplateHandle, final int index);

    private static native String getSegmentTemplateMedia(final long segmentTemplateHandle);

    private static native String getSegmentTemplateInitialization(final long segmentTemplateHandle);

    private static native int getSegmentTemplateDuration(final long segmentTemplateHandle);

    private static native long getRepresentationSegmentList(final long presentationHandle);

    private static native long getSegmentListMediaRangeEnd(final long segmentListHandle, final int index);

    private static native long getSegmentListMediaRangeBegin(final long segmentListHandle, final int index);

    private static native int getSegmentListMediaRangeCount(final long segmentListHandle);

    private static native long getSegmentListInitRangeEnd(final long segmentListHandle);

    private static native long getSegmentListInitRangeBegin(final long segmentListHandle);

    private static native int getSegmentListTimescale(final long segmentListHandle);

    private static native int getSegmentListDuration(final long segmentListHandle);

    private static native String getRepresentationFrameRate(final long presentationHandle);

    private static native long getRepresentationSupplementalProperty(long presentationHandle, int index);

    private static native int getRepresentationSupplementalPropertyCount(long presentationHandle);

    private static native long getRepresentationEssentialProperty(long presentationHandle, int index);

    private static native int getRepresentationEssentialPropertyCount(long presentationHandle);

    private static native int getSegmentTemplateTimescale(final long segmentTemplateHandle);

    private static native int getSegmentTemplateStartNumber(final long segmentTemplateHandle);

    private static native long getSegmentTemplatePresentationTimeOffset(final long segmentTemplateHandle);

    private static native int getSegmentTemplateAvailabilityTimeOffset(final long segmentTemplateHandle);

    private static native String getSupplementalPropertySchemeIdUri(final long supplementalPropertyHandle);

    private static native String getSupplementalPropertyValue(final long supplementalPropertyHandle);

    private static native int getSegmentDurationsCount(final long segmentDurationsHandle);

    private static native int getSegmentDuration(final long segmentDurationsHandle, final int index);

    private static native long getSegmentDurationTimestamp(final long segmentDurationsHandle, final int index);

    private static native int getSegmentDurationsTimescale(final long segmentDurationsHandle);

    private static native String getMpdAvailabilityStartTime(final long mpdHandle);

    private static native long getMpdMediaPresentationDuration(final long mpdHandle);

    private static native int getMpdType(final long mpdHandle);

    private static native String getMpdProfiles(final long mpdHandle);

    private static native int getMpdPeriodCount(final long mpdHandle);

    private static native long getMpdPeriod(final long mpdHandle, final int index);

    private static native long getMpdMinimumUpdatePeriod(final long mpdHandle);

    private static native long getMpdTimeShiftBufferDepth(final long mpdHandle);

    private static native long getMpdSuggestedPresentationDelay(final long mpdHandle);

    private static native long getMpdMinBufferTime(final long mpdHandle);

    private static native String getMpdSchemaLocation(final long mpdHandle);

    private static native String getMpdBaseUrl(final long mpdHandle);

    private static native boolean getMpdIsPattermTemplateManifest(final long mpdHandle);

    private static native long getPeriodStart(final long periodHandle);

    private static native String getPeriodId(final long periodHandle);

    private static native long getPeriodSegmentTemplate(final long periodHandle);

    private static native String getPeriodBaseUrl(final long periodHandle);

    private static native String getPeriodPeriodAssetIdentifierSchemeIdUri(final long periodHandle);

    private static native String getPeriodPeriodAssetIdentifierValue(final long periodHandle);

    private static native long getPeriodSegmentList(final long periodHandle);

    private static native int getPeriodAdaptationSetCount(final long periodHandle);

    private static native long getPeriodAdaptationSet(final long periodHandle, final int index);

    private static native long getPeriodSupplementalProperty(long presentationHandle, int index);

    private static native int getPeriodSupplementalPropertyCount(long presentationHandle);

    private static native int getPeriodAdaptationSetGroup(final long periodHandle);

    private static native String getNativeLibraryVersion();

    private static native String getNativeCodeCompileTime();

    /**
     * Fragment lookups use a stream handle plus two indices. getChunkQualityScore passes its
     * quality level index as the djcIndex argument.
     */
    private static native double getFragmentQualityScore(final long streamHandle, final int djcIndex, final int fragmentIndex);

    private static native long getFragmentSize(final long streamHandle, final int djcIndex, final int fragmentIndex);

    private static native String getRange(final long streamHandle, final int djcIndex, final int fragmentIndex);

    /**
     * Parses bufferSize bytes from the buffer and returns the MPD handle. Passing 1 instead of 0
     * requests validation of the parsed object graph. It is declared to throw ContentException for
     * failures raised from native code.
     */
    private static native long parse(final ByteBuffer buffer, final int bufferSize, final int shouldValidate) throws ContentException;

    /**
     * Frees the native object behind an MPD handle. releaseManifest screens out 0 before calling
     * it.
     */
    private static native void release(final long mpdHandle);

    private static native String getRepresentationStorageAspectRatio(final long qualityHandle);

    private static native long getAdaptationSetSegmentTemplate(long streamHandle);

    @Nullable
    private SupplementalProperty getSupplementalProperty(final long representationHandle, final int index) {
        synchronized (mSyncObject) {
            checkStreamHandle(representationHandle);
            final long supplementalPropertyHandle = getRepresentationSupplementalProperty(representationHandle, index);
            if (supplementalPropertyHandle == 0) {
                return null;
            }

            final String schemeIdUri = getSupplementalPropertySchemeIdUri(supplementalPropertyHandle);
            final String value = getSupplementalPropertyValue(supplementalPropertyHandle);

            return (schemeIdUri == null || value == null)
                    ? null
                    : new SupplementalProperty(schemeIdUri, value);
        }
    }

    /**
     * Counts the representation's supplemental properties. getQualityLevelFourCC uses the count as
     * its loop bound.
     */
    private int getSupplementalPropertyCount(final long representationHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(representationHandle);
            return getRepresentationSupplementalPropertyCount(representationHandle);
        }
    }

    /**
     * Period-level counterpart that getPeriodEncodeTimeEpochMillis uses to bound its scan.
     */
    private int getSupplementalPropertyCountFromPeriod(final long periodHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            return getPeriodSupplementalPropertyCount(periodHandle);
        }
    }

    /**
     * Follows the same null rules as the representation variant, but reads the period's
     * supplemental properties.
     */
    @Nullable
    private SupplementalProperty getSupplementalPropertyFromPeriod(
            final long periodHandle, final int index)
    {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            final long supplementalPropertyHandle = getPeriodSupplementalProperty(periodHandle, index);
            if (supplementalPropertyHandle == 0) {
                return null;
            }

            final String schemeIdUri = getSupplementalPropertySchemeIdUri(supplementalPropertyHandle);
            final String value = getSupplementalPropertyValue(supplementalPropertyHandle);

            return (schemeIdUri == null || value == null)
                    ? null
                    : new SupplementalProperty(schemeIdUri, value);
        }
    }

    /**
     * Called lazily from parse while the lock is held. It blocks until the library loader
     * finishes, and a false result raises ContentException. It then logs the library version and
     * compile time and requires the version to equal the expected string; otherwise checkState
     * throws IllegalStateException and parsing stops.
     */
    private void initialize() throws ContentException {
        if (!mLibraryLoader.waitForInitialization()) {
            throw new ContentException(ContentException.ContentError.ERROR_LOADING_NATIVE_LIBRARIES, "Failed to load the playback native libraries!");
        }

        final String libraryVersion = getNativeLibraryVersion();

        // Log the native library version and make sure it matches the version this app is built for.
        DLog.logf("%s library: version %s, compile time %s", "AIVDash", libraryVersion, getNativeCodeCompileTime());

        // checkState fills the message from the three trailing arguments only when the check
        // fails.
        Preconditions.checkState(libraryVersion.equals("2.9"),
                "FATAL DEPLOYMENT ERROR: This AIV app is built to run with version %s of the lib%s.so library, " +
                        "but version %s was found on this device",
                        "2.9", "AIVDash", libraryVersion);

        mInitialized = true;
    }

    /**
     * Returns the equivalent FourCC video/audio tag for a given codec
     */
    @Nullable
    String convertCodecToFourCC(final String codec, final List<SupplementalProperty> supplementalProperties) {
        // Both arguments are required. A null codec or list throws NullPointerException before any
        // mapping, which also happens when getQualityLevelFourCC reads a null codecs string.
        Preconditions.checkNotNull(codec, "codec");
        Preconditions.checkNotNull(supplementalProperties, "supplementalPropertyList");

        final String normalizedCodec = codec.toLowerCase(Locale.US);

        // Audio mapping is tried first, so a codec both mappers know maps to its audio FourCC. The
        // video mapper is consulted only when audio mapping gives null, and null from both means a
        // null return.
        final AudioStreamType audioStreamType = ExternalFourCCMapper.INSTANCE.mapAudioCodecToStreamType(normalizedCodec);
        if (audioStreamType != null) {
            // Does the track with DD+ Atmos codec, contain some specific mpd supplemental
            // property that indicates Atmos capability.
            if (audioStreamType == AudioStreamType.DDP) {
                // For a DD+ codec, each supplemental property becomes a "schemeIdUri,value" tag.
                // The first tag found inside any configured entry upgrades the result to the Atmos
                // FourCC. Example: scheme U and value V give "U,V", which matches the entry "U,V"
                // or any longer entry containing it. With no properties or no match, the plain DD+
                // FourCC is returned.
                for (final SupplementalProperty supplementalProperty : supplementalProperties) {
                    final String propertyTag = String.format(Locale.US, "%s,%s",
                                                              supplementalProperty.getSchemeIdUri(), supplementalProperty.getValue());
                    DLog.devf("DD+ track supplemental property tag: %s", propertyTag);

                    for (final String validDolbyProperty : mValidAtmosSupplementalProperties) {
                        // Substring comparison: a valid Atmos entry may contain the tag as a part.
                        if (validDolbyProperty.contains(propertyTag)) {
                            return AudioStreamType.ATMOS.getFourCC();
                        }
                    }
                }
            }
            return audioStreamType.getFourCC();
        }

        final VideoStreamType videoStreamType = ExternalFourCCMapper.INSTANCE.mapVideoCodecToStreamType(normalizedCodec);
        if (videoStreamType != null) {
            return videoStreamType.getFourCC();
        }

        return null;
    }

    /**
     * Returns the value string of the representation's AudioChannelConfiguration, or null when
     * there is none. The scheme URI is not consulted. getQualityLevelNumChannels parses this
     * value.
     */
    public String getAudioChannelConfiguration(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            final long audioChannelConfigurationHandle = getRepresentationAudioChannelConfiguration(qualityLevelHandle);
            if (audioChannelConfigurationHandle == 0) {
                return null;
            }
            return getAudioChannelConfigurationValue(audioChannelConfigurationHandle);
        }
    }

    /**
     * Returns the raw availabilityStartTime string from the MPD, unparsed.
     */
    public String getAvailabilityStartTimeUTC(final long mpdHandle) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            return getMpdAvailabilityStartTime(mpdHandle);
        }
    }

    /**
     * Returns 0 when none of the three levels searched by getSegmentTemplate has a segment
     * template.
     */
    public int getAvailabilityTimeOffsetFromSegmentTemplate(final long periodHandle, final long streamHandle, final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            checkStreamHandle(streamHandle);
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentTemplateHandle = getSegmentTemplate(periodHandle, streamHandle, qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            return getSegmentTemplateAvailabilityTimeOffset(segmentTemplateHandle);
        }
    }

    /**
     * periodIndex and streamIndex go straight to the native lookups. Only the no-period case is
     * handled here.
     */
    public long getAvailableStream(final long mpdHandle, final int periodIndex, final int streamIndex) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            // The manifest may not specify any period, in which case 0 is returned.
            final int periodCount = getMpdPeriodCount(mpdHandle);
            if (periodCount == 0) {
                return 0;
            }
            return getPeriodAdaptationSet(getMpdPeriod(mpdHandle, periodIndex), streamIndex);
        }
    }

    /**
     * Example: with 2 periods, periodIndex 2 returns 0 without a native period lookup, while
     * periodIndex 1 returns that period's adaptation set count.
     */
    public int getAvailableStreamCount(final long mpdHandle, final int periodIndex) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            final int periodCount = getMpdPeriodCount(mpdHandle);
            // The manifest may not specify any period, and the index may be out of range; return 0 then.
            if (periodCount == 0 || periodIndex >= periodCount) {
                return 0;
            }
            return getPeriodAdaptationSetCount(getMpdPeriod(mpdHandle, periodIndex));
        }
    }

    /**
     * Picks the most specific non-empty base URL without combining levels, so an adaptation set
     * value wins even when it is relative. If all levels are empty, the MPD value is returned as
     * is, possibly null or empty. The overload that takes fullUrl resolves the levels against each
     * other instead.
     */
    String getBaseUrl(final long mpdHandle, final long periodHandle, final long streamHandle) {
        synchronized (mSyncObject) {
            // Give priority to base url specified at AdaptationSet level
            final String adaptationSetLevelBaseUrl = getAdaptationSetBaseUrl(streamHandle);
            // isNullOrEmpty treats an empty attribute the same as a missing one, so lookup falls
            // through to the next level.
            if (!Strings.isNullOrEmpty(adaptationSetLevelBaseUrl)) {
                DLog.devf("BaseUrl from AdaptationSet %s", adaptationSetLevelBaseUrl);
                return adaptationSetLevelBaseUrl;
            }

            // If the base url is not specified in the adaptation set, then use the base url at Period level
            final String periodLevelBaseUrl = getPeriodBaseUrl(periodHandle);
            if (!Strings.isNullOrEmpty(periodLevelBaseUrl)) {
                DLog.devf("BaseUrl from Period %s", periodLevelBaseUrl);
                return periodLevelBaseUrl;
            }

            // If the base url is not specified in the adaptation set or period, then use the one at MPD level
            final String mpdLevelBaseUrl = getMpdBaseUrl(mpdHandle);
            DLog.devf("BaseUrl from MPD %s", mpdLevelBaseUrl);
            return mpdLevelBaseUrl;
        }
    }

    /**
     * Reads all three levels and hands them to getBaseUrlHelper, which resolves them on top of
     * fullUrl in the order MPD, period, adaptation set. No handle is checked for 0 here.
     */
    String getBaseUrl(final String fullUrl, final long mpdHandle, final long periodHandle, final long streamHandle) {
        synchronized (mSyncObject) {
            final String mpdLevelBaseUrl = getMpdBaseUrl(mpdHandle);
            final String periodLevelBaseUrl = getPeriodBaseUrl(periodHandle);
            final String adaptationSetLevelBaseUrl = getAdaptationSetBaseUrl(streamHandle);

            return getBaseUrlHelper(fullUrl, mpdLevelBaseUrl, periodLevelBaseUrl, adaptationSetLevelBaseUrl);
        }
    }

    public String getBaseUrlFromRepresentation(final long representationHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(representationHandle);
            return getRepresentationBaseUrl(representationHandle);
        }
    }

    /**
     * Builds the URL through successive URI.resolve calls. Each non-empty level is relative to the
     * result so far, and an absolute value replaces everything before it. Example: a fullUrl whose
     * path is /a/m.mpd, an MPD level "b/" and a period level "c/" give the path /a/b/c/ on the
     * same host. Empty levels are skipped.
     */
    String getBaseUrlHelper(@Nonnull final String fullUrl, final String mpdLevelBaseUrl,
                            final String periodLevelBaseUrl, final String adaptationSetLevelBaseUrl)
    {
        try {
            URI baseUrl = new URI(fullUrl);
            if (!Strings.isNullOrEmpty(mpdLevelBaseUrl)) {
                // URI.resolve handles the rules used to determine the actual url
                baseUrl = baseUrl.resolve(mpdLevelBaseUrl);
            }

            if (!Strings.isNullOrEmpty(periodLevelBaseUrl)) {
                baseUrl = baseUrl.resolve(periodLevelBaseUrl);
            }

            if (!Strings.isNullOrEmpty(adaptationSetLevelBaseUrl)) {
                baseUrl = baseUrl.resolve(adaptationSetLevelBaseUrl);
            }

            return baseUrl.toString();
        } catch (URISyntaxException | IllegalArgumentException exp) {
            DLog.errorf("Encountered exception while resolving manifest url against base urls. ManifestUrl: %s, exception message: %s",
                        fullUrl, exp.getMessage());

            mPmetMetricReporter.reportFragmentURLResolutionErrorMetrics(FragmentURLResolutionPmetMetrics.toReportableString
                                                                                (FragmentURLResolutionPmetMetrics.FRAGMENT_URL_HIERARCHICAL_PARSING_ERROR));
        }

        // Reached only after an exception, so a resolution failure returns the manifest URL
        // unchanged.
        return fullUrl;
    }

    public double getChunkQualityScore(final long streamHandle, final int qualityLevelIndex, final int segmentIndex) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            return getFragmentQualityScore(streamHandle, qualityLevelIndex, segmentIndex);
        }
    }

    /**
     * Walks the adaptation set's protection entries in order and returns the first non-empty
     * default key ID. It returns null when there are no entries or all of them are empty.
     */
    public String getDefaultKeyId(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            final int protectionCount = getAdaptationSetProtectionCount(streamHandle);

            for (int i = 0; i < protectionCount; ++i) {
                final long protectionHandle = getAdaptationSetProtection(streamHandle, i);
                final String defaultKeyId = getProtectionDefaultKid(protectionHandle);
                if (!Strings.isNullOrEmpty(defaultKeyId)) {
                    return defaultKeyId;
                }
            }

            return null;
        }
    }

    /**
     * Returns the segment duration from the first template found by getSegmentTemplate, in that
     * template's timescale units, or 0 when no level has a template.
     */
    public int getDurationFromSegmentTemplate(final long periodHandle, final long streamHandle, final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            checkStreamHandle(streamHandle);
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentTemplateHandle = getSegmentTemplate(periodHandle, streamHandle, qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            return getSegmentTemplateDuration(segmentTemplateHandle);
        }
    }

    /**
     * Get the EssentialProperty with associated index from a Representation.
     *
     * @param representationHandle Quality level of interest.
     * @param index    Index of the EssentialProperty with respect to the current Representation.
     */
    @Nullable
    public EssentialProperty getEssentialProperty(final long representationHandle, final int index) {
        synchronized (mSyncObject) {
            checkStreamHandle(representationHandle);
            // Like the supplemental property readers, returns null when the property handle is 0
            // or when either field is missing.
            final long essentialPropertyHandle = getRepresentationEssentialProperty(representationHandle, index);
            if (essentialPropertyHandle == 0) {
                return null;
            }

            final String schemeIdUri = getEssentialPropertySchemeIdUri(essentialPropertyHandle);
            final String value = getEssentialPropertyValue(essentialPropertyHandle);

            return (schemeIdUri == null || value == null)
                   ? null
                   : new EssentialProperty(schemeIdUri, value);
        }
    }

    public long getFrontMargin(final long mpdHandle) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            // The front margin is the manifest's suggested presentation delay.
            return getMpdSuggestedPresentationDelay(mpdHandle);
        }
    }

    /**
     * Looks only at the representation's own template, unlike the three-handle variants, and
     * returns "" rather than null when there is none.
     */
    public String getInitializationFromSegmentTemplate(final long representationHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(representationHandle);
            final long segmentTemplateHandle = getRepresentationSegmentTemplate(representationHandle);
            if (segmentTemplateHandle == 0) {
                return "";
            }
            return getSegmentTemplateInitialization(segmentTemplateHandle);
        }
    }

    /**
     * Get the media presentation duration in manifest time scale.
     *
     * @param mpdHandle Manifest of interest.
     */
    public long getManifestDuration(final long mpdHandle) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            return getMpdMediaPresentationDuration(mpdHandle);
        }
    }

    /**
     * Get the manifest time scale (MPD time scale).
     */
    public long getManifestTimeScale() {
        // Constant scale that the chunk timing methods below target when they multiply seconds by
        // 1E07.
        return 10000000L;
    }

    /**
     * Looks only at the representation-level template and returns "" when there is none.
     */
    public String getMediaFromSegmentTemplate(final long representationHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(representationHandle);
            final long segmentTemplateHandle = getRepresentationSegmentTemplate(representationHandle);
            if (segmentTemplateHandle == 0) {
                return "";
            }
            return getSegmentTemplateMedia(segmentTemplateHandle);
        }
    }

    /**
     * Same as the single-handle overload, except that it searches the representation, adaptation
     * set and period templates in that order.
     */
    public String getMediaFromSegmentTemplate(final long periodHandle, final long streamHandle, final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            checkStreamHandle(streamHandle);
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentTemplateHandle = getSegmentTemplate(periodHandle, streamHandle, qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return "";
            }
            return getSegmentTemplateMedia(segmentTemplateHandle);
        }
    }

    /**
     * Returns the raw minimumUpdatePeriod value from the MPD, with no unit conversion.
     */
    public long getMinimumUpdatePeriod(final long mpdHandle) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            return getMpdMinimumUpdatePeriod(mpdHandle);
        }
    }

    /**
     * isEncrypted calls this while already holding the lock, which the reentrant monitor allows.
     */
    public int getPeriodCount(final long mpdHandle) {
        synchronized (mSyncObject) {
            return getMpdPeriodCount(mpdHandle);
        }
    }

    /**
     * Scans the period's supplemental properties in order for the first one whose scheme is
     * urn:scte:dash:utc-time, compared case-insensitively, and whose value parses. It returns that
     * time in epoch milliseconds. A value that fails to parse is logged and the scan continues. -1
     * means nothing matched or parsed.
     */
    public long getPeriodEncodeTimeEpochMillis(final long periodHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            final int supplementalPropertyCount = getSupplementalPropertyCountFromPeriod(periodHandle);
            for (int i = 0; i < supplementalPropertyCount; ++i) {
                final SupplementalProperty supplementalProperty = getSupplementalPropertyFromPeriod(periodHandle, i);
                if (supplementalProperty != null
                        && supplementalProperty.getSchemeIdUri().equalsIgnoreCase("urn:scte:dash:utc-time"))
                {
                    try {
                        // Parsing only under mSyncObject keeps the formatter's internal calendar
                        // from being used by two threads at once.
                        final Date date = mRFC_3339_DATE_FORMAT.parse(supplementalProperty.getValue());
                        return date.getTime();
                    } catch (final ParseException e) {
                        DLog.exceptionf(e, "Exception while parsing period encode utc time: ");
                    }
                }
            }
            return -1L;
        }
    }

    /**
     * The index is not range-checked here; it goes straight to the native period lookup.
     */
    public long getPeriodHandle(final long manifestHandle, final int index) {
        synchronized (mSyncObject) {
            checkManifestHandle(manifestHandle);
            return getMpdPeriod(manifestHandle, index);
        }
    }

    /**
     * Returns the period id string as the native parser reports it.
     */
    public String getPeriodIdString(final long periodHandle) {
        synchronized (mSyncObject) {
            return getPeriodId(periodHandle);
        }
    }

    /**
     * Returns the raw period start value, without conversion to the manifest time scale.
     */
    public long getPeriodStartTime(final long periodHandle) {
        synchronized (mSyncObject) {
            return getPeriodStart(periodHandle);
        }
    }

    /**
     * Returns the presentationTimeOffset from the first template in the three-level search, or 0
     * when there is none.
     */
    public long getPresentationTimeOffsetFromSegmentTemplate(final long periodHandle, final long streamHandle, final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            checkStreamHandle(streamHandle);
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentTemplateHandle = getSegmentTemplate(periodHandle, streamHandle, qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            return getSegmentTemplatePresentationTimeOffset(segmentTemplateHandle);
        }
    }

    /**
     * PlayReady asks the native side to search all periods; any other scheme passes false for
     * recurseAllPeriods. onlyDefaultKey is always false here.
     */
    public String getProtectionHeader(final long mpdHandle, final DrmScheme drmScheme) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            return getPssh(mpdHandle, drmScheme == DrmScheme.PLAYREADY, false);
        }
    }

    /**
     * Still validates the handle, so a 0 handle throws just as the accessors that read real data
     * do.
     */
    public int getQualityLevelAudioTag(final long qualityLevelHandle) {
        // Not used for DASH; always 0.
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            return 0;
        }
    }

    /**
     * Reports the representation's bandwidth attribute as the bitrate.
     */
    public int getQualityLevelBitrate(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            return getRepresentationBandwidth(qualityLevelHandle);
        }
    }

    public int getQualityLevelBitsPerSample(final long qualityLevelHandle) {
        // Not used for DASH; always 0.
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            return 0;
        }
    }

    /**
     * Reads startNumber from the representation's own template only and returns 0 without falling
     * back to the adaptation set or period. getStartNumberFromSegmentTemplate does fall back.
     */
    public int getQualityLevelChunkStartNumber(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentTemplate = getRepresentationSegmentTemplate(qualityLevelHandle);
            if (segmentTemplate == 0) {
                return 0;
            }
            return getSegmentTemplateStartNumber(segmentTemplate);
        }
    }

    /**
     * Returns the codec private data string as the native parser supplies it. The inline handle
     * check is equivalent to checkQualityLevelHandle.
     */
    public String getQualityLevelCodecData(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            Preconditions.checkState(qualityLevelHandle != 0, "Invalid quality level handle");
            return getRepresentationCodecPrivateData(qualityLevelHandle);
        }
    }

    /**
     * Get the FourCC (4-char code) for a quality level. This is a tag that will be used to
     * distinguish different encoded bitstream formats for both video and audio tracks.
     *
     * @param qualityLevelHandle Quality level of interest.
     */
    public String getQualityLevelFourCC(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            final String codecs = getRepresentationCodecs(qualityLevelHandle);
            final int supplementalPropertyCount = getSupplementalPropertyCount(qualityLevelHandle);
            // Only complete supplemental properties are collected, because nulls are skipped. The
            // Atmos check in convertCodecToFourCC therefore sees only scheme and value pairs.
            final List<SupplementalProperty> supplementalProperties = Lists.newArrayList();

            for (int index = 0; index < supplementalPropertyCount; ++index) {
                final SupplementalProperty supplementalProperty =
                        getSupplementalProperty(qualityLevelHandle, index);
                if (supplementalProperty != null) {
                    supplementalProperties.add(supplementalProperty);
                }
            }

            return convertCodecToFourCC(codecs, supplementalProperties);
        }
    }

    /**
     * Parses the representation's frameRate once and caches the result. Examples: "30000/1001"
     * gives about 29.97, "25" gives 25.0, and "24/0" avoids dividing by zero by keeping the
     * numerator, giving 24.0. A null or empty string caches nothing and returns null, so later
     * calls query native code again. A non-numeric part throws NumberFormatException from
     * Float.valueOf.
     */
    Float getQualityLevelFrameRate(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            Preconditions.checkState(qualityLevelHandle != 0, "Invalid quality level handle");
            // indexOfKey is negative only for handles not yet cached.
            if (mCachedQualityLevelFrameRate.indexOfKey(qualityLevelHandle) < 0) {
                final String frameRate = getRepresentationFrameRate(qualityLevelHandle);

                if (!Strings.isNullOrEmpty(frameRate)) {
                    String[] framerateSplit = frameRate.split("/");
                    if (framerateSplit.length > 1 && !framerateSplit[1].equals("0")) {
                        final float framerate = Float.valueOf(framerateSplit[0]) / Float.valueOf(framerateSplit[1]);
                        mCachedQualityLevelFrameRate.append(qualityLevelHandle, framerate);
                    } else {
                        mCachedQualityLevelFrameRate.append(qualityLevelHandle, Float.valueOf(framerateSplit[0]));

                    }
                }
            }

            // LongSparseArray.get returns null for a key that was never stored.
            return mCachedQualityLevelFrameRate.get(qualityLevelHandle);
        }
    }

    /**
     * Get the size in bytes of the "initialization" part for a quality level.
     *
     * @param qualityLevelHandle Quality level of interest.
     * @return the init size, or -1 when the quality level has no segment list.
     */
    public int getQualityLevelInitFragmentSize(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentListHandle = getRepresentationSegmentList(qualityLevelHandle);
            if (segmentListHandle == 0) {
                return -1;
            }
            // Byte ranges are inclusive, hence the +1: begin 0 and end 799 give 800 bytes.
            // checkedCast throws IllegalArgumentException if the size exceeds the int range.
            return Ints.checkedCast(getSegmentListInitRangeEnd(segmentListHandle)
                    - getSegmentListInitRangeBegin(segmentListHandle) + 1);
        }
    }

    /**
     * Get the byte range for the "initialization" part for a quality level.
     *
     * @param qualityLevelHandle Quality level of interest.
     */
    public String getQualityLevelInitRange(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentListHandle = getRepresentationSegmentList(qualityLevelHandle);
            if (segmentListHandle == 0) {
                return "";
            }

            // Formats the inclusive range as "begin-end", for example "0-799". Locale.US keeps the
            // digits ASCII.
            return String.format(Locale.US, "%d-%d",
                                 getSegmentListInitRangeBegin(segmentListHandle),
                                 getSegmentListInitRangeEnd(segmentListHandle));
        }
    }

    /**
     * Get the maximum video frame height of a quality level.
     *
     * @param qualityLevelHandle Quality level of interest.
     */
    public int getQualityLevelMaxHeight(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            return getRepresentationHeight(qualityLevelHandle);
        }
    }

    /**
     * Get the maximum video frame width of a quality level.
     *
     * @param qualityLevelHandle Quality level of interest.
     */
    public int getQualityLevelMaxWidth(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            return getRepresentationWidth(qualityLevelHandle);
        }
    }

    public int getQualityLevelNalUnitLengthField(final long qualityLevelHandle) {
        // Not used for DASH; always 0.
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            return 0;
        }
    }

    /**
     * Takes no lock itself; getAudioChannelConfiguration takes it. Returns 0 when the
     * configuration is missing or its value is not a plain integer: "2" gives 2, while a
     * non-numeric value gives 0.
     */
    public int getQualityLevelNumChannels(final long qualityLevelHandle) {
        final String audioChannels = getAudioChannelConfiguration(qualityLevelHandle);
        if (audioChannels == null) {
            return 0;
        }

        try {
            return Integer.parseInt(audioChannels);
        } catch (final NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the representation's audioSamplingRate as an int from native code.
     */
    public int getQualityLevelSampleRate(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            return getRepresentationAudioSamplingRate(qualityLevelHandle);
        }
    }

    /**
     * Get the time scale used for the media samples in a quality level. The actual samples in the stream are
     * time-stamped with presentation timestamps that are relative to this time scale.
     *
     * @param qualityLevelHandle Quality level of interest.
     */
    public long getQualityLevelTimeScale(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            // Uses the segment list timescale and returns 0 for representations without a segment
            // list. getQualityLevelTimeScaleFromSegmentTemplate covers the template case.
            final long segmentListHandle = getRepresentationSegmentList(qualityLevelHandle);
            if (segmentListHandle == 0) {
                return 0;
            }
            return getSegmentListTimescale(segmentListHandle);
        }
    }

    /**
     * Template counterpart of getQualityLevelTimeScale. It reads only the representation-level
     * template and returns 0 when there is none.
     */
    public long getQualityLevelTimeScaleFromSegmentTemplate(final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentTemplateHandle = getRepresentationSegmentTemplate(qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            return getSegmentTemplateTimescale(segmentTemplateHandle);
        }
    }

    /**
     * Returns the adaptation set's segment durations handle.
     * getStreamChunkDurationFromSegmentDurations and getStreamChunkTimestamp require it to be
     * non-zero.
     */
    public long getSegmentDurationsHandle(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            return getAdaptationSetSegmentDurations(streamHandle);
        }
    }

    /**
     * Get Segment template from given handle
     * Segment template can be defined at Representation level, AdaptationSet level, and Period level.
     * The return value is the first non-zero value
     * from Representation level, AdaptationSet level, and Period level.
     *
     * @param periodHandle           Period of interest.
     * @param streamHandle           AdaptationSet of interest.
     * @param qualityLevelHandle     Representation of interest.
     */
    public long getSegmentTemplate(final long periodHandle, final long streamHandle, final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            checkStreamHandle(streamHandle);
            checkQualityLevelHandle(qualityLevelHandle);

            // Order matters: a representation template overrides one on the adaptation set, which
            // overrides the period's. The result is 0 if all three lack one.
            long segmentTemplateHandle = getRepresentationSegmentTemplate(qualityLevelHandle);
            if (segmentTemplateHandle != 0) {
                return segmentTemplateHandle;
            }

            segmentTemplateHandle = getAdaptationSetSegmentTemplate(streamHandle);
            if (segmentTemplateHandle != 0) {
                return segmentTemplateHandle;
            }

            return getPeriodSegmentTemplate(periodHandle);
        }
    }

    /**
     * Returns startNumber from the first template in the three-level search, or 0 when there is
     * none.
     */
    public int getStartNumberFromSegmentTemplate(final long periodHandle, final long streamHandle, final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            checkStreamHandle(streamHandle);
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentTemplateHandle = getSegmentTemplate(periodHandle, streamHandle, qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            return getSegmentTemplateStartNumber(segmentTemplateHandle);
        }
    }

    /**
     * Extracts the stream audio track id.
     *
     * @param streamHandle stream handle
     * @return  The audio track id for the given stream handle
     */
    public String getStreamAudioTrackId(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            return getAdaptationSetAudioTrackId(streamHandle);
        }
    }

    /**
     * Get the count of chunks from the segment list of the stream's first representation.
     *
     * @param streamHandle Stream of interest.
     */
    public int getStreamChunkCountFromSegmentList(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            // Only representation 0 is consulted, and a stream with no representations yields 0.
            final long qualityLevelHandle = getAdaptationSetRepresentation(streamHandle, 0);
            if (qualityLevelHandle == 0) {
                return 0;
            }
            final long segmentListHandle = getRepresentationSegmentList(qualityLevelHandle);
            if (segmentListHandle == 0) {
                return 0;
            }
            return getSegmentListMediaRangeCount(segmentListHandle);
        }
    }

    /**
     * Returns the chunk count from the segment timeline of representation 0's own template. It
     * returns 0 when either the representation or the template is missing.
     */
    public int getStreamChunkCountFromSegmentTemplate(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            final long qualityLevelHandle = getAdaptationSetRepresentation(streamHandle, 0);
            if (qualityLevelHandle == 0) {
                return 0;
            }
            final long segmentTemplateHandle = getRepresentationSegmentTemplate(qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            return getSegmentTimelineChunkCount(segmentTemplateHandle);
        }
    }

    /**
     * Converts the indexed segment duration into manifest time scale units: duration divided by
     * timescale gives seconds, which are multiplied by 1E07 and truncated by the cast. Example:
     * 60060 at timescale 30000 is 2.002 s, giving 20,020,000. A timescale that is not positive
     * throws IllegalArgumentException.
     */
    public long getStreamChunkDurationFromSegmentDurations(final long segmentDurationsHandle, final int index) {
        synchronized (mSyncObject) {
            Preconditions.checkState(segmentDurationsHandle != 0, "Invalid segment durations handle");
            final int timescale = getSegmentDurationsTimescale(segmentDurationsHandle);
            Preconditions.checkArgument(timescale > 0, "timescale");
            return (long) ((getSegmentDuration(segmentDurationsHandle, index) / (double) timescale) * 1E07);
        }
    }

    // Get the duration of a time chunk
    public long getStreamChunkDurationFromSegmentTemplate(final long streamHandle, final int index) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            final long qualityLevelHandle = getAdaptationSetRepresentation(streamHandle, 0);
            // Representation 0 stands for the whole adaptation set in all the template timeline
            // methods below; missing elements yield 0.
            if (qualityLevelHandle == 0) {
                return 0;
            }
            final long segmentTemplateHandle = getRepresentationSegmentTemplate(qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            // Uses the same seconds-times-1E07 conversion as
            // getStreamChunkDurationFromSegmentDurations, with representation 0's template
            // timescale. Example: duration 96000 at timescale 48000 gives 20,000,000.
            final int timescale = getSegmentTemplateTimescale(segmentTemplateHandle);
            return (long) ((getSegmentTimelineDuration(segmentTemplateHandle, index) / (double) timescale) * 1E07);
        }
    }

    /**
     * Returns the native range string for the given fragment unchanged.
     */
    public String getStreamChunkRange(final long streamHandle, final int djcIndex, final int fragmentIndex) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            return getRange(streamHandle, djcIndex, fragmentIndex);
        }
    }

    /**
     * Returns the fragment size as native code reports it, as a long.
     */
    public long getStreamChunkSize(final long streamHandle, final int djcIndex, final int fragmentIndex) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            return getFragmentSize(streamHandle, djcIndex, fragmentIndex);
        }
    }

    // Get the time offset of a time chunk from start
    public long getStreamChunkTimeOffsetFromSegmentTemplate(final long streamHandle, final int index) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            final long qualityLevelHandle = getAdaptationSetRepresentation(streamHandle, 0);
            if (qualityLevelHandle == 0) {
                return 0;
            }
            final long segmentTemplateHandle = getRepresentationSegmentTemplate(qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            // Converts the offset from start to manifest units. Example: offset 180000 at
            // timescale 90000 is 2 s, giving 20,000,000.
            final int segmentTemplateTimeScale = getSegmentTemplateTimescale(segmentTemplateHandle);
            return (long) ((getSegmentTimelineTimeOffset(segmentTemplateHandle, index) / (double) segmentTemplateTimeScale) * 1E07);
        }
    }

    // Get the time stamp of a time chunk
    public long getStreamChunkTimeStampFromSegmentTemplate(final long streamHandle, final int index) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            final long qualityLevelHandle = getAdaptationSetRepresentation(streamHandle, 0);
            if (qualityLevelHandle == 0) {
                return 0;
            }
            final long segmentTemplateHandle = getRepresentationSegmentTemplate(qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            final int segmentTemplateTimeScale = getSegmentTemplateTimescale(segmentTemplateHandle);
            // Converts the time of the timeline entry at index with the same seconds-times-1E07
            // formula as the offset method.
            return (long) ((getSegmentTimelineTime(segmentTemplateHandle, index) / (double) segmentTemplateTimeScale) * 1E07);
        }
    }

    /**
     * Timestamp counterpart of getStreamChunkDurationFromSegmentDurations, with the same timescale
     * check and conversion.
     */
    public long getStreamChunkTimestamp(final long segmentDurationsHandle, final int index) {
        synchronized (mSyncObject) {
            Preconditions.checkState(segmentDurationsHandle != 0, "Invalid segment durations handle");
            final int timescale = getSegmentDurationsTimescale(segmentDurationsHandle);
            Preconditions.checkArgument(timescale > 0, "timescale");
            return (long) ((getSegmentDurationTimestamp(segmentDurationsHandle, index) / (double) timescale) * 1E07);
        }
    }

    public double getStreamDisplayAspectRatio(final long streamHandle) {
            // Get the string format of the aspect ratio first
            String aspectRatio = getAdaptationSetAspectRatio(streamHandle);

            // DashManifestUtil turns the adaptation set's aspect ratio string into a double.
            return DashManifestUtil.convertAspectRatioStringToDouble(aspectRatio);
    }

    public StreamType getStreamIndexType(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            // Maps the adaptation set's MIME type to a StreamType through getAdaptationSetType.
            return getAdaptationSetType(streamHandle);
        }
    }

    /**
     * Returns the adaptation set's language attribute as the native parser reports it.
     */
    public String getStreamLanguage(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            return getAdaptationSetLanguage(streamHandle);
        }
    }

    // Get the desired quality level for a particular stream
    public long getStreamQualityLevel(final long streamHandle, final int qualityLevelIndex) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            // The index is passed through unchecked. The result is a representation handle, which
            // the quality level methods take.
            return getAdaptationSetRepresentation(streamHandle, qualityLevelIndex);
        }
    }

    /**
     * Returns the number of representations, the bound for indices passed to
     * getStreamQualityLevel.
     */
    public int getStreamQualityLevelCount(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            return getAdaptationSetRepresentationCount(streamHandle);
        }
    }

    /**
     * Returns the raw timeShiftBufferDepth from the MPD.
     */
    public long getTimeShiftBufferDepth(final long mpdHandle) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            return getMpdTimeShiftBufferDepth(mpdHandle);
        }
    }

    /**
     * Returns the timescale of the first template in the three-level search, or 0 when there is
     * none.
     */
    public int getTimescaleFromSegmentTemplate(final long periodHandle, final long streamHandle, final long qualityLevelHandle) {
        synchronized (mSyncObject) {
            checkPeriodHandle(periodHandle);
            checkStreamHandle(streamHandle);
            checkQualityLevelHandle(qualityLevelHandle);
            final long segmentTemplateHandle = getSegmentTemplate(periodHandle, streamHandle, qualityLevelHandle);
            if (segmentTemplateHandle == 0) {
                return 0;
            }
            return getSegmentTemplateTimescale(segmentTemplateHandle);
        }
    }

    public boolean isDynamic(final long mpdHandle) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            // Any native type value other than MEDIA_PRESENTATION_DYNAMIC counts as not dynamic.
            return getMpdType(mpdHandle) == MEDIA_PRESENTATION_DYNAMIC;
        }
    }

    public boolean isEncrypted(final long mpdHandle) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            // getPeriodCount and getAvailableStream lock mSyncObject again, which the reentrant
            // monitor allows.
            final int periodCount = getPeriodCount(mpdHandle);

            // Only the first stream of each period is checked for protection.
            for (int i = 0; i < periodCount; ++i) {
                final long streamHandle = getAvailableStream(mpdHandle, i, 0);
                final int protectionCount = getAdaptationSetProtectionCount(streamHandle);
                // Returns true on the first period whose first adaptation set has any protection
                // entry. It returns false when no period has one or there are no periods.
                if (protectionCount > 0) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Reads codecs under the lock but runs the string test outside it, because that test touches
     * no shared state.
     */
    public boolean isHdr(final long qualityLevelHandle) {
        final String codecs;

        synchronized (mSyncObject) {
            checkQualityLevelHandle(qualityLevelHandle);
            codecs = getRepresentationCodecs(qualityLevelHandle);
        }

        return isHdr(codecs);
    }

    /**
     * Checks whether a codec string denotes HDR content: AV1 with the expected color fields,
     * or an HEVC "hev1.2."/"hvc1.2." or Dolby Vision "dvhe" codec.
     */
    boolean isHdr(@Nullable String codecs) {
        // Null or empty codecs are never HDR.
        if (Strings.isNullOrEmpty(codecs)) {
            return false;
        }

        codecs = codecs.toLowerCase(Locale.US);

        if (Strings.isNullOrEmpty(codecs)) {
            return false;
        }

        // An AV1 codec string must split on dots into exactly 10 fields, with fields 6 and 7 equal
        // to "09" and "16". Example: ten dot-separated fields whose seventh and eighth are 09 and
        // 16 give true. A shorter AV1 string gives false whatever it contains.
        if(codecs.startsWith(VideoStreamType.AV01.getFourCC().toLowerCase(Locale.US))) {
            String[] splits = codecs.split("[.]");
            if(splits.length != 10) {
                return false;
            }
            String bitDepth = splits[6];
            String colorPrimaries = splits[7];
            return ("09".equals(bitDepth) && "16".equals(colorPrimaries));
        }

        // Other codecs count as HDR only by prefix: "hev1.2." or "hvc1.2.", or any string starting
        // with "dvhe".
        return codecs.startsWith("hev1.2.") || codecs.startsWith("hvc1.2.") || codecs.startsWith("dvhe");
    }

    /**
     * Returns the native flag for the MPD handle.
     */
    public boolean isPattermTemplateManifest(final long mpdHandle) {
        synchronized (mSyncObject) {
            checkManifestHandle(mpdHandle);
            return getMpdIsPattermTemplateManifest(mpdHandle);
        }
    }

    /**
     * Decides from representation 0 only: the stream is list-based when that representation has a
     * segment list. A stream with no representations throws IllegalStateException instead of
     * returning false.
     */
    public boolean isSegmentListBased(final long streamHandle) {
        synchronized (mSyncObject) {
            checkStreamHandle(streamHandle);
            final long qualityLevelHandle = getAdaptationSetRepresentation(streamHandle, 0);
            Preconditions.checkState(qualityLevelHandle != 0, "Invalid representation handle");
            return 0 != getRepresentationSegmentList(qualityLevelHandle);
        }
    }

    public boolean isSegmentTemplateBased(final long streamHandle) {
        // Plain negation, so a stream whose first representation has no segment list counts as
        // template-based even without a template.
        return !isSegmentListBased(streamHandle);
    }

    /**
     * Entry point: initializes the native library on first use, then parses the bytes and wraps
     * the handle. The returned DashManifest holds this instance and the handle, and the handle is
     * freed through releaseManifest.
     */
    public Manifest parse(final ByteBuffer in, final DrmScheme drmScheme) throws ContentException {
        synchronized (mSyncObject) {
            if (!mInitialized) {
                initialize();
            }

            // The validation flag is read from DashConfig on every parse, so a config change
            // affects the next manifest.
            final boolean shouldValidate = mDashConfig.getIsDashManifestValidateParsedObjectGraphEnabled();
            // The native parser receives the buffer returned by
            // Mp4FragmentJni.getDirectByteBuffer. Its capacity, not its remaining count, is passed
            // as the size.
            final ByteBuffer buffer = Mp4FragmentJni.getDirectByteBuffer(in);
            final long manafestHandle = parse(buffer, buffer.capacity(), shouldValidate ? 1 : 0);
            return new DashManifest(this, manafestHandle, drmScheme, SmoothStreamingPlaybackConfig.INSTANCE);
        }
    }

    public void releaseManifest(final long mpdHandle) {
        synchronized (mSyncObject) {
            // A 0 handle is ignored, so releasing a handle that was never set does nothing.
            if (mpdHandle != 0) {
                release(mpdHandle);
            }
        }
    }

    /**
     * Matches the MIME type exactly, ignoring case: video/mp4, audio/mp4, application/mp4
     * (subtitles) and image/jpeg. Any other type is UNSUPPORTED. getStreamIndexType calls this
     * with the lock held.
     */
    private StreamType getAdaptationSetType(final long adaptationSetHandle)
    {
        final String contentType = getAdaptationSetMimeType(adaptationSetHandle);

        if (contentType.equalsIgnoreCase("video/mp4")) {
            return StreamType.VIDEO;
        } else if (contentType.equalsIgnoreCase("audio/mp4")) {
            return StreamType.AUDIO;
        } else if (contentType.equalsIgnoreCase("application/mp4")) {
            return StreamType.SUBTITLES;
        } else if (contentType.equalsIgnoreCase("image/jpeg")) {
            return StreamType.IMAGE;
        }
        return StreamType.UNSUPPORTED;
    }
}
