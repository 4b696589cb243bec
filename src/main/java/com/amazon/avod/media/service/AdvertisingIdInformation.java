/*
 * Supplies the extra parameters attached to playback resource requests. Query-string parameters
 * carry the advertising id and opt-out flag when a collector is present. When build parameters are
 * enabled they also carry device build fields, a frame-rate flag and a protocol override. The POST
 * body carries the playback token when it is non-empty. The per-field append flags are copied from
 * PlaybackResourceConfig once at construction, while advertising info is fetched again on every
 * getQueryStringParams call.
 */
package com.amazon.avod.media.service;

import android.os.Build;

import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.playbackresource.PlaybackResourceConfig;
import com.amazon.avod.prs.AdditionalParams;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Class defining additional Query Parameters that come from Advertising ID Info.
 */
public class AdvertisingIdInformation implements AdditionalParams {
    /** If not {@code null}, a token to ensure the request happens in context of a device playback **/
    private final String mPlaybackToken;

    /**
     * May be null, in which case no advertising parameters are added.
     */
    private final AdvertisingIdCollector mAdvertisingIdCollector;
    private final long mAdvertisingIdCollectorTimeoutInMillis;
    private final boolean mShouldAdvertisingIdCollectorUseStaleData;
    private final boolean mShouldAppendManufacturerInfo;
    private final boolean mShouldAppendModelInfo;
    private final boolean mShouldAppendChipsetInfo;
    private final boolean mShouldAppendOSVersionInfo;
    /**
     * Master switch: when false, none of the per-field append flags, the frame-rate flag or the
     * protocol override have any effect.
     */
    private final boolean mShouldIncludeBuildParams;
    private final boolean mIsVideoFrameRateOverrideSupported;

    /**
     * The full constructor that the public ones delegate to. Only playbackResourceConfig is
     * null-checked, so the collector and token may be null. The four append flags are read from
     * the config here, so later config changes do not reach this instance.
     */
    AdvertisingIdInformation(final AdvertisingIdCollector advertisingIdCollector,
                             final boolean shouldAdvertisingIdCollectorUseStaleData,
                             final long advertisingIdCollectorTimeoutInMillis,
                             final boolean shouldIncludeBuildParams,
                             final PlaybackResourceConfig playbackResourceConfig,
                             final boolean isVideoFrameRateOverrideSupported,
                             final String playbackToken) {
        mAdvertisingIdCollector = advertisingIdCollector;
        mShouldAdvertisingIdCollectorUseStaleData = shouldAdvertisingIdCollectorUseStaleData;
        mAdvertisingIdCollectorTimeoutInMillis = advertisingIdCollectorTimeoutInMillis;

        Preconditions.checkNotNull(playbackResourceConfig, "playbackResourceConfig");
        mShouldAppendManufacturerInfo = playbackResourceConfig.shouldAppendManufacturerInfo();
        mShouldAppendModelInfo = playbackResourceConfig.shouldAppendModelInfo();
        mShouldAppendChipsetInfo = playbackResourceConfig.shouldAppendChipsetInfo();
        mShouldAppendOSVersionInfo = playbackResourceConfig.shouldAppendOSVersionInfo();
        mShouldIncludeBuildParams = shouldIncludeBuildParams;
        mIsVideoFrameRateOverrideSupported = isVideoFrameRateOverrideSupported;
        mPlaybackToken = playbackToken;
    }

    /**
     * Instantiates a new advertising identifier information.
     *
     * @param advertisingIdCollector the advertising identifier collector
     * @param shouldAdvertisingIdCollectorUseStaleData the should advertising identifier collector use stale data
     * @param advertisingIdCollectorTimeoutInMillis the advertising identifier collector timeout in milliseconds
     */
    public AdvertisingIdInformation(final AdvertisingIdCollector advertisingIdCollector,
                                    final boolean shouldAdvertisingIdCollectorUseStaleData,
                                    final long advertisingIdCollectorTimeoutInMillis,
                                    final boolean isVideoFrameRateOverrideSupported,
                                    final String playbackToken) {
        // Includes build parameters and reads the append flags from the PlaybackResourceConfig
        // singleton.
        this(advertisingIdCollector,
             shouldAdvertisingIdCollectorUseStaleData,
             advertisingIdCollectorTimeoutInMillis,
             true,
             PlaybackResourceConfig.getInstance(),
             isVideoFrameRateOverrideSupported,
             playbackToken);
    }

    /**
     * AdvertisingIdInformation constructor that control whether to include build
     * parameters
     *
     * @param advertisingIdCollector the collector to obtain the advertising id from
     * @param shouldAdvertisingIdCollectorUseStaleData whether to use the stale advertising id
     * @param advertisingIdCollectorTimeoutInMillis the timeout to get the advertising id in milliseconds
     * @param shouldIncludeBuildParams include manufacturer, model, chipset information
     */
    public AdvertisingIdInformation(final AdvertisingIdCollector advertisingIdCollector,
                                    final boolean shouldAdvertisingIdCollectorUseStaleData,
                                    final long advertisingIdCollectorTimeoutInMillis,
                                    final boolean shouldIncludeBuildParams,
                                    final boolean isVideoFrameRateOverrideSupported,
                                    final String playbackToken) {
        // Same as the five-argument constructor, except that the caller decides whether build
        // parameters are included.
        this(advertisingIdCollector,
             shouldAdvertisingIdCollectorUseStaleData,
             advertisingIdCollectorTimeoutInMillis,
             shouldIncludeBuildParams,
             PlaybackResourceConfig.getInstance(),
             isVideoFrameRateOverrideSupported,
             playbackToken);
    }

    @Override
    public boolean hasPostBodyParams() {
        // Uses the same null-or-empty test as getPostBodyParams, so true here always means a
        // non-empty body map.
        return !Strings.isNullOrEmpty(mPlaybackToken);
    }

    @Override
    public Map<String, String> getPostBodyParams() {
        final ImmutableMap.Builder<String, String> postBodyParams = new ImmutableMap.Builder<>();
        if (!Strings.isNullOrEmpty(mPlaybackToken)) {
            postBodyParams.put("playbackToken", mPlaybackToken);
        }
        return postBodyParams.build();
    }

    @Override
    public boolean hasQueryStringParams() {
        // Reports true unconditionally, even though the map can be empty, for example with a null
        // collector and build parameters turned off.
        return true;
    }

    @Override
    public Map<String, String> getQueryStringParams() {
        // Each key below is a distinct literal added at most once, so ImmutableMap.Builder.build
        // never sees a duplicate key.
        final ImmutableMap.Builder<String, String> queryStringParams = new ImmutableMap.Builder<>();

        if (null != mAdvertisingIdCollector) {
            // Called with the configured timeout and stale-data flag on every invocation. A null
            // ad id becomes an empty string, and the opt-out flag is written as "true" or "false".
            final AdvertisingIdCollector.AdvertisingInfo adInfo = mAdvertisingIdCollector.get(
                    mAdvertisingIdCollectorTimeoutInMillis,
                    mShouldAdvertisingIdCollectorUseStaleData);
            queryStringParams.put("advertisingID",
                                  Strings.nullToEmpty(adInfo.getAdId()))
                             .put("optOutAdTracking",
                                  String.valueOf(adInfo.isOptOut()));
        }
        // Each field also needs its own flag. For example, with only model and OS version enabled,
        // the map gets deviceModel and operatingSystemVersion but no manufacturer or
        // deviceChipset.
        if (mShouldIncludeBuildParams) {
            if (mShouldAppendManufacturerInfo) {
                queryStringParams.put(
                                      "manufacturer",
                                      Build.MANUFACTURER);
            }
            if (mShouldAppendModelInfo) {
                queryStringParams.put("deviceModel", Build.MODEL);
            }
            if (mShouldAppendChipsetInfo) {
                queryStringParams.put("deviceChipset", Build.BOARD);
            }
            if (mShouldAppendOSVersionInfo) {
                // Sends the full Build.FINGERPRINT, not only the release number, under
                // operatingSystemVersion.
                queryStringParams.put("operatingSystemVersion",
                                      Build.FINGERPRINT);
            }
            if (mIsVideoFrameRateOverrideSupported) {
                // The value is the string form of the High constant of
                // PlaybackResourceServiceConstants.VideoFrameRate.
                queryStringParams.put("deviceFrameRateOverride",
                                      PlaybackResourceServiceConstants.VideoFrameRate.High.toString());
            }
            DLog.devf("AdvertisingIdInformation: Adding https DEVICE_PROTOCOL_OVERRIDE");

            // Added whenever build parameters are included, regardless of the per-field flags.
            queryStringParams.put("deviceProtocolOverride",
                    "Https");
        }

        return queryStringParams.build();
    }
}
