/*
 * Chooses which renderer schemes playback may use on this device, in a fixed order of preference.
 * resolveSchemes first builds a four-entry list that pairs each scheme class name with an
 * availability config, whose flag comes from the device type ID, the request overrides and config.
 * It then walks that list: entries switched off by config are skipped, and the rest are built by
 * reflection through RendererSchemeFactory and kept only if the new instance reports itself
 * available. Each outcome is appended to a shared resolution-chain string and, for device type IDs
 * in one set, also reported as a metric. When multi-scheme resolution is off the walk stops at the
 * first available scheme, and when none is kept a PlaybackException carries the chain.
 */
package com.amazon.avod.playback.renderer;

import android.content.Context;

import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityConfig;
import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityProfileConfig;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyProfileName;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileConfigParser;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.support.AvailabilityCode;
import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeOverrides;
import com.amazon.avod.media.playback.support.RendererSchemeResolverConfig;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.AbstractMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Resolves the best fitting rendering schemes to use.
 */
public class RendererSchemeResolver {

    /** Device type IDs that use the OMXIL renderer scheme. */
    private static final Set<String> OMXIL_RENDERER_SCHEME_DTIDS = ImmutableSet.of("A2W5AJPLW5Q6YM",
                                                                                   "A2MJ2WHF2K4V21",
                                                                                   "AC5DXSR5G8JPX",
                                                                                   "A2TR7IN2V8NATY",
                                                                                   "ANDK8J66NR3L",
                                                                                   "AX5Q0TWIKDVK1",
                                                                                   "AXWOV4XZMCHP1",
                                                                                   "A3KMUO14KJF686",
                                                                                   "A831W44HZ8ZX9",
                                                                                   "A1CJBQKTERGM4W",
                                                                                   "A17PYKRA4ES6YB",
                                                                                   "AFRP7VQQ7US69",
                                                                                   "A2E50Q8IVZ79QG",
                                                                                   "ANSTXZRNSPRXT",
                                                                                   "A1KF4O3GA2MPZU",
                                                                                   "A2XEBUI9EJ55OK",
                                                                                   "A2VZ790DVVI91K",
                                                                                   "A7YWW3KUHA54O",
                                                                                   "A3DOA4P2WFIK9D",
                                                                                   "ABJRG3JXAY5JL",
                                                                                   "A2IK56KYGDHUVQ",
                                                                                   "AI00TLC8V1PCT",
                                                                                   "A2YWQEZX3UC3J1",
                                                                                   "A1EXS4KWCX7GYC",
                                                                                   "AM08S97P8ESGT",
                                                                                   "A3MEKX9EL7SW8T",
                                                                                   "A1GXILNJBV9CU7",
                                                                                   "A2CBAN119017AE",
                                                                                   "A3FO6QR7E7PFQX",
                                                                                   "A2EOVT31LL6KPV",
                                                                                   "A1FNA83TYYU3QK",
                                                                                   "A27OOP63XLO9TI",
                                                                                   "A3JB7490MR9K86",
                                                                                   "ANHPQG9GCMO4A",
                                                                                   "A234HDVPYTUVNS",
                                                                                   "AJ3B6LDE2HP5J",
                                                                                   "A2GZIBBOG0DCV4",
                                                                                   "A2E0SNTXJVT7WK",
                                                                                   "ADVBD696BHNV5",
                                                                                   "A12GXV8XMS007S",
                                                                                   "A2LWARUGJLBYEW",
                                                                                   "A3SNN7STP3MAW9",
                                                                                   "A2L2XAR79NB8LF",
                                                                                   "A30CIFXHZJQA05",
                                                                                   "A2RDJ5BI7KDD92",
                                                                                   "A1AAU7AIFRCQMO",
                                                                                   "AIEV7U38725PT",
                                                                                   "AIQEAO9TPRZWG",
                                                                                   "A2NX0Y9UV2GWHF",
                                                                                   "A390CW53E1P0G4",
                                                                                   "A2D0X18EHNKEOJ",
                                                                                   "A3JN21B5ZOWUAN",
                                                                                   "A1TG8VNKP4DSQR",
                                                                                   "A2XZMRZUFPEDN4",
                                                                                   "A2LJ4A527WOX9J",
                                                                                   "A2TIAYXTNQWU3T",
                                                                                   "ADP5BND5THPTX",
                                                                                   "A1H8RTR0E3Y362",
                                                                                   "AUNIXHOL9EVMI",
                                                                                   "AZKAGPPWORIRY",
                                                                                   "A324X3KDTS7NYA",
                                                                                   "A25521KS9QCAMD",
                                                                                   "AGQHFIWNI20PO",
                                                                                   "A27XSKZJJPVQA4",
                                                                                   "A1LCAPNEM1C36Z",
                                                                                   "A31POKKHZJR1J4",
                                                                                   "AOLDXB6WYN0UM",
                                                                                   "A2RJLFEH0UEKI9",
                                                                                   "AE5DW8GVLP9NX",
                                                                                   "AIE8AMJ60B7OK",
                                                                                   "A3ZKCWKG4097P",
                                                                                   "A2H1I0AR67NWAC",
                                                                                   "A3QXXOBP9MU5LY",
                                                                                   "A1BSQJM6E77NJE",
                                                                                   "AAJB0R7QJO84W",
                                                                                   "AO4A5QLO9663Q",
                                                                                   "A15MU3EQ4XZ3Y5",
                                                                                   "A3IWJ2DYJQRA3T",
                                                                                   "A1Q878J3NE8P81",
                                                                                   "A2M1CHUCI6RHN8",
                                                                                   "A6IUL9CVJZXRR",
                                                                                   "A1FYY15VCM5WG1",
                                                                                   "A1G2XVSR1VA5DI",
                                                                                   "A3SSWQ04XYPXBH",
                                                                                   "A2TX61L00VISA5",
                                                                                   "A1S15DUFSI8AUG",
                                                                                   "ALYWZPYF4JAIT",
                                                                                   "A2M4YX06LWP8WI",
                                                                                   "A3L0T0VL9A921N");

    /**
     * Shared status objects for the two outcomes this class decides itself: disabled by config, or
     * class not built by reflection. They are reused on every call rather than created per scheme.
     */
    private static final AvailabilityStatus OFF_BY_CONFIG = new
            AvailabilityStatus(AvailabilityCode.OFF_BY_CONFIG);
    private static final AvailabilityStatus NOT_FOUND_UPON_REFLECTION = new
            AvailabilityStatus(AvailabilityCode.NOT_FOUND_UPON_REFLECTION);

    /**
     * Device type IDs in this set do two things. Each resolution step is reported as a metric for
     * them, and membership here stops a non-OMXIL device from being forced onto the
     * MediaCodec/MediaDrm scheme by the device-type rule alone.
     */
    private static final Set<String> ANDROID_3P_DEVICES_DTIDS =
            ImmutableSet.of("A1MPSLFC7L5AFK", "A1PY8QQU9P0WJV", "A43PXU4ZN2AL1");

    /** Builds a Renderer Scheme for a specified class name. */
    private final RendererSchemeFactory mFactory;

    /** Keeps track of which Renderer Schemes that were attempted */
    private final StringBuilder mResolutionChain;

    /**
     * Source of the feature flags. Four of them are copied into fields at construction, while the
     * auto-resolution, OS, TV and software override checks are queried again on every call to
     * getAvailableSchemes.
     */
    private final RendererSchemeResolverConfig mConfig;
    /**
     * Receives per-scheme availability reports, but only when the current device type ID is in
     * ANDROID_3P_DEVICES_DTIDS.
     */
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;

    /**
     * When true, we create renderer schemes for as many renderer type as possible and include them in returned list
     * of available renderers. Otherwise return single renderer for player's default renderer type as the only
     * element of the list.
     */
    private final boolean mIsMultiRendererSchemeResolutionEnabled;

    /**
     * When true, the isChromeOs check on the app context can turn on the software MediaCodec
     * scheme.
     */
    private final boolean mIsChromeOsDetectionEnabled;

    /**
     * When true, disable visual on renderer creation on android tv.
     */
    private final boolean mShouldDisableVisualOnRendererOnAndroidTv;

    /**
     * When true, the MediaCodec/MediaDrm scheme is switched on whatever the device type ID is.
     */
    private final boolean mIsEmulator;

    /**
     * Set on each call to getAvailableSchemes and read later by
     * appendToResolutionChainStringAndReport to decide on metric reporting. Calling the
     * test-visible resolveSchemes overload directly uses whatever value an earlier call left here,
     * or null before any call.
     */
    private String mCurrentDeviceTypeId;

    /**
     * Production constructor, which wires in a default reflection factory and the shared config
     * and metric reporter instances.
     */
    public RendererSchemeResolver() {
        this(new RendererSchemeFactory(), RendererSchemeResolverConfig.getInstance(),
             PlaybackPmetMetricReporter.getInstance());
    }

    /**
     * Test-visible constructor, so a fake factory can stand in for reflection and fake config can
     * drive the flags.
     */
    @VisibleForTesting
    RendererSchemeResolver(@Nonnull final RendererSchemeFactory factory,
                                  @Nonnull final RendererSchemeResolverConfig config,
                                  @Nonnull final PlaybackPmetMetricReporter playbackPmetMetricReporter) {
        // All three dependencies must be non-null, and construction fails at once otherwise.
        mFactory = Preconditions.checkNotNull(factory, "factory");
        // One builder for the lifetime of the instance. Nothing in this class clears it, so the
        // chain holds every step of every resolution run on this instance.
        mResolutionChain = new StringBuilder();
        mConfig = Preconditions.checkNotNull(config, "config");
        mPlaybackPmetMetricReporter = Preconditions.checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
        // These four flags are read once here, so a config change after construction does not
        // affect this instance.
        mIsMultiRendererSchemeResolutionEnabled = mConfig.isMultiRendererSchemeResolutionEnabled();
        mIsChromeOsDetectionEnabled = mConfig.isChromeOsDetectionEnabled();
        mShouldDisableVisualOnRendererOnAndroidTv = mConfig.shouldDisableVisualOnRendererOnAndroidTv();
        mIsEmulator = mConfig.isEmulator();
    }

    /**
     * Records one step in the chain as "SimpleName:status>", using the string form of the status.
     * It also reports the step when the current device type is in ANDROID_3P_DEVICES_DTIDS.
     */
    private void appendToResolutionChainStringAndReport(final @Nonnull String scheme, final @Nonnull AvailabilityStatus availabilityStatus) {
        // Keeps only the text after the last dot, so
        // "com.amazon.avod.playback.renderer.tate.OMXILRendererScheme" becomes
        // "OMXILRendererScheme". With no dot, lastIndexOf gives -1, the start index becomes 0 and
        // the whole string is kept.
        final String trimmedScheme = scheme.substring(scheme.lastIndexOf('.') + 1);
        mResolutionChain.append(trimmedScheme).append(":").append(availabilityStatus).append(">");
        if (ANDROID_3P_DEVICES_DTIDS.contains(mCurrentDeviceTypeId)) {
            mPlaybackPmetMetricReporter.reportRendererSchemeAvailabilityStatus(trimmedScheme, availabilityStatus);
        }
    }

    /**
     * Renderer schemes will appear in this list in descending order of preference.
     */
    private List<Map.Entry<String, WhitelistBlacklistAvailabilityConfig>> getAvailableSchemes(
            final @Nonnull Context appContext,
            final @Nonnull DeviceIdentity deviceIdentity,
            final @Nonnull RendererSchemeOverrides rendererSchemeOverrides) {

        // Called before reading the device type ID, so the value stored next is taken after the
        // identity reports itself initialized.
        deviceIdentity.waitOnInitialized();
        // Stored in a field rather than a local because appendToResolutionChainStringAndReport
        // needs it during the walk that follows.
        mCurrentDeviceTypeId = deviceIdentity.getDeviceTypeId();
        // Auto-resolution turns on both MediaCodec schemes at once, because it feeds both
        // forceMediaCodecMediaDrm and useSoftwarePlayReady.
        final boolean isAutoSchemeResolutionEnabled = mConfig.isAutoSchemeResolutionEnabled();

        // Because && binds tighter than ||, this is: override OR (ID in neither set) OR emulator
        // OR auto-resolution. A device type outside both sets gets true with no override. An ID in
        // the OMXIL set, with no override, no emulator and auto-resolution off, gets false.
        final boolean forceMediaCodecMediaDrm = rendererSchemeOverrides.getForceMediaCodecMediaDrm() ||
                !OMXIL_RENDERER_SCHEME_DTIDS.contains(mCurrentDeviceTypeId)
                && !ANDROID_3P_DEVICES_DTIDS.contains(mCurrentDeviceTypeId) || mIsEmulator ||
                isAutoSchemeResolutionEnabled;
        // Only device types in the OMXIL set enable the OMXIL entry. Such a device can still
        // enable the MediaCodec/MediaDrm entry, which sits earlier in the list, through the flags
        // above.
        final boolean useOmxil = OMXIL_RENDERER_SCHEME_DTIDS.contains(mCurrentDeviceTypeId);
        // True if any one of four sources asks for it: OS detection (only when enabled in config),
        // the request override, auto-resolution, or the per-device override in config.
        final boolean useSoftwarePlayReady =
            (mIsChromeOsDetectionEnabled && mConfig.isChromeOs(appContext)) ||
            rendererSchemeOverrides.getForceMediaCodecSwPlayReady() ||
            isAutoSchemeResolutionEnabled ||
            mConfig.isMediaCodecSoftwarePlayreadyOverrideEnabled(deviceIdentity);
        // The last scheme in the list is disabled only when the config flag is set and the context
        // also passes isAndroidTv. Otherwise that entry stays enabled as the final fallback.
        final boolean disableVisualOnRendererOnAndroidTv = mShouldDisableVisualOnRendererOnAndroidTv && mConfig.isAndroidTv(appContext);

        // List order is preference order: MediaCodec/MediaDrm, MediaCodec software, OMXIL, then
        // the fourth scheme. resolveSchemes keeps this order and, in single-scheme mode, returns
        // the first entry that proves available.
        final List<Map.Entry<String, WhitelistBlacklistAvailabilityConfig>> schemeBlacklistAvailabilityPairs =
                ImmutableList.<Map.Entry<String, WhitelistBlacklistAvailabilityConfig>>builder()
                // Add platform-specific Scheme here
                .add(new AbstractMap.SimpleImmutableEntry<>("com.amazon.avod.playback.renderer.mediacodec.MediaCodecMediaDrmRendererScheme",
                        new WhitelistBlacklistAvailabilityProfileConfig("MediaCodecMediaDrm",
                                                                        ThirdPartyConfigurationProfile.getInstance(),
                                                                        "HD_HEVC:true;HD:true;HDR:true;UHD_HDR:true",
                                                                        Boolean.FALSE,
                                                                        ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                                                                        forceMediaCodecMediaDrm)))
                .add(new AbstractMap.SimpleImmutableEntry<>("com.amazon.avod.playback.renderer.mediacodec.MediaCodecSoftwarePlayReadyRendererScheme",
                        new WhitelistBlacklistAvailabilityProfileConfig("MediaCodecSoftwarePlayReady",
                                                                        ThirdPartyConfigurationProfile.getInstance(),
                                                                        String.format(Locale.US, "%s:%s",
                                                                                      ThirdPartyProfileName.SD_MEDIACODEC_SOFTWARE_PLAYREADY,
                                                                                      "true"),
                                                                        Boolean.FALSE,
                                                                        ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                                                                        useSoftwarePlayReady)))
                .add(new AbstractMap.SimpleImmutableEntry<>("com.amazon.avod.playback.renderer.tate.OMXILRendererScheme",
                        new WhitelistBlacklistAvailabilityConfig("OMXIL",
                                                                 useOmxil)))
                .add(new AbstractMap.SimpleImmutableEntry<>("com.amazon.avod.playback.renderer.visualon.VisualOnRendererScheme",
                        new WhitelistBlacklistAvailabilityConfig("VisualOn",
                                                                 !disableVisualOnRendererOnAndroidTv)))
                .build();

        return schemeBlacklistAvailabilityPairs;
    }

    /**
     * Returns the accumulated chain, for example
     * "MediaCodecMediaDrmRendererScheme:<status>>OMXILRendererScheme:<status>>", covering every
     * step recorded on this instance so far.
     */
    public String getResolutionChain() {
        return mResolutionChain.toString();
    }

    /**
     * Resolve the Renderer Schemes by Reflection.
     * @return an ordered list of {@code RendererScheme} objects in Descending order of preference.
     * @throws MediaException if none could be created.
     */
    @Nonnull
    public ImmutableList<RendererScheme> resolveSchemes(final @Nonnull Context appContext,
                                                        final @Nonnull DeviceIdentity deviceIdentity,
                                                        final @Nonnull RendererSchemeOverrides rendererSchemeOverrides) throws MediaException {

        // Builds the flags and candidate list for this device before any reflection, which also
        // refreshes mCurrentDeviceTypeId for reporting.
        final List<Map.Entry<String, WhitelistBlacklistAvailabilityConfig>> schemeAvailabilityList =
                getAvailableSchemes(appContext, deviceIdentity, rendererSchemeOverrides);
        // Delegates to the overload that does the walk, so tests can supply their own candidate
        // list.
        return resolveSchemes(appContext, schemeAvailabilityList);
    }

    /**
     * @param appContext Application Context (required to initialize RendererSchemes)
     * @param schemes A list of Renderer Scheme Keys and what their Available settings should be.
     * @return List of Renderer Schemes that are available and successfully reflected.
     * @throws PlaybackException if no Renderer Scheme is reflected successfully.
     */
    @Nonnull
    @VisibleForTesting
    ImmutableList<RendererScheme> resolveSchemes(final @Nonnull Context appContext,
                                                 final @Nonnull List<Map.Entry<String, WhitelistBlacklistAvailabilityConfig>> schemes)
            throws MediaException {

        // Both arguments are checked up front, so a null fails here before any chain entry is
        // written.
        Preconditions.checkNotNull(appContext, "appContext");
        Preconditions.checkNotNull(schemes, "schemes");

        final ImmutableList.Builder<RendererScheme> availableSchemes = new ImmutableList.Builder<>();

        // Walks by index from the start so that schemes are tried, and added to the result, in the
        // list's preference order.
        for (int index = 0; index < schemes.size(); ++index) {
            final Map.Entry<String, WhitelistBlacklistAvailabilityConfig> schemeAvailabilityPair = schemes.get(index);

            final String schemeString = schemeAvailabilityPair.getKey();
            final WhitelistBlacklistAvailabilityConfig configAvailability = schemeAvailabilityPair.getValue();

            // The flag computed in getAvailableSchemes reaches this decision through the config
            // object. A disabled entry is never built, so its class is not loaded.
            if (!configAvailability.isAvailableForDevice()) {
                DLog.logf("Skipping %s because it is disabled by server config or weblab", schemeString);
                appendToResolutionChainStringAndReport(schemeString, OFF_BY_CONFIG);
                continue;
            }

            // Reflection happens only for enabled entries. A null result means the class or its
            // instance could not be obtained.
            final RendererScheme scheme = mFactory.createScheme(schemeString);

            // A scheme whose class is absent from the build is skipped and the walk goes on, so a
            // missing optional scheme does not stop resolution.
            if (scheme == null) {
                DLog.logf("Skipping %s because it was not found via reflection", schemeString);
                appendToResolutionChainStringAndReport(schemeString, NOT_FOUND_UPON_REFLECTION);
                continue;
            }

            // The scheme's own check on the app context has the final say. Its returned status
            // goes into the chain as is, whether available or not.
            final AvailabilityStatus schemeAvailability = scheme.isAvailable(appContext);
            if (schemeAvailability.isAvailable()) {
                // The name of the runtime class is taken from the instance and used only in the
                // log line below.
                final String resolvedClassName = scheme.getClass().getSimpleName();
                appendToResolutionChainStringAndReport(schemeString, schemeAvailability);
                DLog.logf("Adding %s to renderer scheme list", resolvedClassName);
                availableSchemes.add(scheme);

                // We found a renderer for the choice and we only want one
                if (!mIsMultiRendererSchemeResolutionEnabled) {
                    DLog.warnf("Multi renderer scheme resolution is disabled.");
                    break;
                }
            } else {
                // Unavailable schemes are logged with the reason the scheme gave and recorded,
                // then the walk continues to the next preference.
                DLog.logf("Skipping %s because it is unavailable: %s", schemeString, schemeAvailability);
                appendToResolutionChainStringAndReport(schemeString, schemeAvailability);
            }
        }

        // Holds every available scheme in preference order, or at most one when multi-scheme
        // resolution is disabled.
        final ImmutableList<RendererScheme> schemeList = availableSchemes.build();

        // An empty result is fatal. The exception message includes the whole chain so each skipped
        // scheme and its reason can be seen.
        if (schemeList.isEmpty()) {
            throw new PlaybackException(PlaybackException.PlaybackError.INTERNAL_FATAL_ERROR, String.format(Locale.US,
                    "No supported rendering scheme found, Resolution chain: %s", mResolutionChain));
        }

        // Logs the count and the chain string. With multi-scheme resolution off, the count here is
        // always 1.
        DLog.logf("Resolved %s renderer schemes: %s", schemeList.size(), getResolutionChain());
        return schemeList;
    }

    /**
     * For extensibility testing of Renderer Scheme Resolution.
     */
    public static class RendererSchemeFactory {
        /**
         * Creates the Scheme for the given class name via reflection.
         * @param fullyQualifiedSchemeName fully qualified class name of the scheme.
         * @return the Scheme that was built. Can return {@code null} if the Scheme was not found.
         */
        public RendererScheme createScheme(@Nonnull final String fullyQualifiedSchemeName) {
            // A null class name fails at once instead of reaching Class.forName.
            Preconditions.checkNotNull(fullyQualifiedSchemeName, "fullyQualifiedSchemeName");
            // Reflect the RendererSchemeClass to get instance
            // If we don't find the class, we cannot create an instance for the scheme.
            final Class<?> schemeClass;
            try {
                // Loads the class by its fully qualified name. A name that is not on the classpath
                // ends up as null below instead of as an exception.
                schemeClass = Class.forName(fullyQualifiedSchemeName);
            } catch (final ClassNotFoundException e) {
                // Null tells resolveSchemes to record NOT_FOUND_UPON_REFLECTION and move on.
                return null;
            }
            final Object schemeObject;
            try {
                // Uses the first public constructor with no arguments. If the class has no public
                // constructor, the array index fails; if that constructor needs arguments, or if
                // it throws, the catch below turns the failure into null.
                schemeObject = schemeClass.getConstructors()[0]
                        .newInstance();
            } catch (final Exception e) {
               // Any failure during instantiation is treated the same as a missing class, so one
               // faulty scheme does not stop resolution.
               return null;
            }

            // Casts the new object to RendererScheme through CastUtils before it goes back to
            // resolveSchemes, which treats a null return as not found.
            return CastUtils.castTo(schemeObject, RendererScheme.class);
        }

    }
}
