/*
 * Holds the remotely configurable settings for the playback resources V2 request path, each one a
 * keyed ConfigurationValue with a default, and hands them out through a single shared instance
 * built by a holder class. Most getters return their value as is, while the set-valued settings
 * are read as semicolon-delimited strings and converted into enum sets on each call. The decision
 * methods combine several settings: isPrsV2CallEnabled merges a general flag with a beta-only
 * flag, and shouldCallPrsV2Service adds a content-type check and an envelope null check on top of
 * that.
 */
package com.amazon.avod.content.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.playbackclient.utils.VideoMaterialTypeUtils;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.video.sdk.player.PlaybackEnvelope;

import java.util.List;
import java.util.Set;

/**
 * Defines options for the PlaybackResources V2 API.
 * Use this class if these options should be remotely configurable. Otherwise,
 * consider a smaller scoped solution for these options.
 */
public class PlaybackResourcesV2Config extends MediaConfigBase {

    /**
     * On its own this flag is enough to enable the V2 call in isPrsV2CallEnabled; its default is
     * true.
     */
    private final ConfigurationValue<Boolean> mIsPrsV2CallEnabled =
            newBooleanConfigValue("playbackResourcesV2_isPrsV2CallEnabled", true);
    /**
     * Counts only when the beta config provider reports a beta build, and is read only when the
     * general flag above is false.
     */
    private final ConfigurationValue<Boolean> mIsPrsV2CallEnabledInBeta =
            newBooleanConfigValue("playbackResourcesV2_isPrsV2CallEnabledBeta", true);
    private final ConfigurationValue<Boolean> mIsPrsV2ForClientResourcesEnabled =
            newBooleanConfigValue("playbackResourcesV2_isPrsV2ForClientResourcesEnabled", false);
    private final ConfigurationValue<Boolean> mIsPrsV2ForClientResourcesEnabledInBeta =
            newBooleanConfigValue("playbackResourcesV2_isPrsV2ForClientResourcesEnabledInBeta", true);
    private final ConfigurationValue<Boolean> mIsPrsV2ForClientResourcesWeblabEnabled =
            newBooleanConfigValue("playbackResourcesV2_isPrsV2ForClientResourcesWeblabEnabled", true);
    /**
     * Semicolon-delimited VideoMaterialType names. The default holds only LiveStreaming, so by
     * default shouldCallPrsV2Service passes only content whose player type maps to LiveStreaming.
     */
    private final ConfigurationValue<Set<String>> mVideoMaterialTypeSupportSet =
            newSemicolonDelimitedStringSetConfigurationValue("playbackResourcesV2_videoMaterialTypeSupportSet",
                    new String[]{VideoMaterialType.LiveStreaming.toString()});
    /**
     * Kept as a List, so the configured order is preserved; the default has the single entry
     * "DASH".
     */
    private final ConfigurationValue<List<String>> mSupportedStreamingTechnologies =
            newSemicolonDelimitedStringListConfigurationValue("playbackResourcesV2_supportedStreamingTechnologies",
                    new String[]{"DASH"});
    /**
     * Returned as a raw string; the default is "2.3".
     */
    private final ConfigurationValue<String> mHdcpLevelForNoHdcpInputDevice =
            newStringConfigValue("playbackResourcesV2_hdcpLevelForNoHdcpInputDevice", "2.3");
    private final ConfigurationValue<String> mDefaultDashBitrateAdaptation =
            newStringConfigValue("playbackResourcesV2_defaultDashBitrateAdaptation",
                    "CBR");
    /**
     * A single comma-separated string passed through unparsed; it is not split like the
     * semicolon-delimited settings.
     */
    private final ConfigurationValue<String> mLiveManifestCapabilities =
            newStringConfigValue("playbackResourcesV2_liveManifestCapabilities",
                    "patternTemplate,accumulating,live");
    private final ConfigurationValue<Boolean> mIsHFREnabled =
            newBooleanConfigValue("playbackResourcesV2_isHFREnabled", false);
    private final ConfigurationValue<Boolean> mIsPreparingStateValidationPathEnabled =
            newBooleanConfigValue("playbackResourcesV2_isPreparingStateValidationPathEnabled", true);
    private final ConfigurationValue<Boolean> mShouldCallPRSV1ForUnsupportedResources =
            newBooleanConfigValue("playbackResourcesV2_shouldCallPRSV1ForUnsupportedResources", true);
    /**
     * Semicolon-delimited Resource names whose default is only SubtitlePresets;
     * getPRSV2UnsupportedResourceSet turns them into enum values.
     */
    private final ConfigurationValue<Set<String>> mPRSV2UnsupportedResourceSet =
            newSemicolonDelimitedStringSetConfigurationValue("playbackResourcesV2_unsupportedResourceSet",
                    new String[]{Resource.SubtitlePresets.name()});
    /**
     * Milliseconds, default 1000; the V2 timeout below defaults to 20000, twenty times longer.
     */
    private final ConfigurationValue<Long> mPRSV1ExecutorTimeoutMilliseconds =
            newLongConfigValue("playbackResourcesV2_v1ExecutorTimeoutMilliseconds", 1000L);
    private final ConfigurationValue<Long> mPRSV2ExecutorTimeoutMilliseconds =
            newLongConfigValue("playbackResourcesV2_v2ExecutorTimeoutMilliseconds", 20000L);
    private final ConfigurationValue<Boolean> mIsPRSv2ResponseOverrideEnabled =
            newBooleanConfigValue("playbackResourcesV2_isPRSv2ResponseOverrideEnabled", false);
    /**
     * Empty by default, and an empty path alone keeps isPRSv2ResponseOverrideEnabled false even
     * when its flag is on.
     */
    private final ConfigurationValue<String> mPRSv2ResponseOverrideFilepath =
            newStringConfigValue("playbackResourcesV2_PRSv2ResponseOverrideFilepath", "");
    private final ConfigurationValue<Boolean> mIsSoftwareVersionEnabledForSye =
            newBooleanConfigValue("playbackResourcesV2_mIsSoftwareVersionEnabledForSye", true);
    private final ConfigurationValue<Boolean> mShouldRequestRapidRecapResourcesFromPRS =
            newBooleanConfigValue("playbackResourcesV2_mShouldRequestRapidRecapResourcesFromPRS", false);

    /**
     * Package-private, so classes in this package can build instances other than the shared one.
     */
    PlaybackResourcesV2Config() {
        //Access the shared instance via getInstance
    }

    /**
     * The JVM initializes SingletonHolder once, on first access, so every caller gets the same
     * instance without explicit locking.
     */
    public static PlaybackResourcesV2Config getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Converts the configured strings into VideoMaterialType values through the base-class helper
     * on every call.
     */
    private Set<VideoMaterialType> getSupportedVideoMaterialTypes() {
        return translateStringSetToEnumSet(VideoMaterialType.class, mVideoMaterialTypeSupportSet);
    }

    /**
     * @return On a device with no HDCP path to input, get the hdcpLevel the device asks for in PRS.
     */
    public String getHdcpLevelForNoHdcpInputDevice() {
        return mHdcpLevelForNoHdcpInputDevice.getValue();
    }

    public String getDefaultDashBitrateAdaptation() {
        return mDefaultDashBitrateAdaptation.getValue();
    }

    public String getLiveManifestCapabilities() {
        return mLiveManifestCapabilities.getValue();
    }

    public long getPRSV1ExecutorTimeoutMilliseconds() {
        return mPRSV1ExecutorTimeoutMilliseconds.getValue();
    }

    public long getPRSV2ExecutorTimeoutMilliseconds() {
        return mPRSV2ExecutorTimeoutMilliseconds.getValue();
    }

    public Set<Resource> getPRSV2UnsupportedResourceSet() {
        // Recomputed from the configured strings on each call, so a caller that needs a stable set
        // should hold onto the result.
        return translateStringSetToEnumSet(Resource.class, mPRSV2UnsupportedResourceSet);
    }

    public String getPRSv2ResponseOverrideFilepath() {
        return mPRSv2ResponseOverrideFilepath.getValue();
    }

    public List<String> getSupportedStreamingTechnologies() {
        return mSupportedStreamingTechnologies.getValue();
    }

    public boolean isHighFrameRateEnabled() {
        return mIsHFREnabled.getValue();
    }

    /**
     * @return true if PRS V2 response override is enabled and if filepath is not empty
     */
    public boolean isPRSv2ResponseOverrideEnabled() {
        // Both parts must hold: with the flag true and the default empty path the result is false,
        // and with the flag true and any non-empty path it is true.
        return mIsPRSv2ResponseOverrideEnabled.getValue() && !getPRSv2ResponseOverrideFilepath().isEmpty();
    }

    public boolean isPreparingStateValidationPathEnabled(ContentType contentType) {
        // Live status is tested first, so for non-live content the result is false and the flag is
        // never read.
        return ContentType.isLive(contentType) && mIsPreparingStateValidationPathEnabled.getValue();
    }

    /**
     * @return true if PlaybackResources V2 API call is enabled, false otherwise
     */
    public boolean isPrsV2CallEnabled() {
        // Short-circuits: when the general flag is true, the beta provider is never queried. With
        // the general flag false and the beta flag true, a non-beta build gives false.
        return mIsPrsV2CallEnabled.getValue()
                || (mIsPrsV2CallEnabledInBeta.getValue() && BetaConfigProvider.getInstance().provideBetaConfig().isBeta());
    }

    public boolean shouldCallPRSV1ForUnsupportedResources() {
        return mShouldCallPRSV1ForUnsupportedResources.getValue();
    }

    public boolean shouldCallPrsV2Service(final PlaybackEnvelope envelope,
                                          ContentType contentType) {
        // The enabled check comes first, then the player content type is mapped to a
        // VideoMaterialType and looked up in the supported set, and the envelope is only
        // null-checked. With defaults, live content and a non-null envelope give true, while a
        // null envelope gives false even when the other checks pass.
        return isPrsV2CallEnabled()
                && getSupportedVideoMaterialTypes().contains(VideoMaterialTypeUtils.fromPlayersContentType(contentType))
                && envelope != null;
    }

    /**
     * @return Whether PRS should be requested for Rapid Recap resources.
     */
    public boolean shouldRequestRapidRecapResourcesFromPRS() {
        // Defaults to false.
        return mShouldRequestRapidRecapResourcesFromPRS.getValue();
    }

    private static final class SingletonHolder {
        private static final PlaybackResourcesV2Config INSTANCE = new PlaybackResourcesV2Config();
    }
}
