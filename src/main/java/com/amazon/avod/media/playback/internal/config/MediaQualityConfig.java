/*
 * Central holder of bitrate caps, resolution-band caps and related switches for playback, each
 * read through a ConfigurationValue with a default. The three video cap methods work in three
 * steps: getVideoStreamType picks a codec family, getResolutionBitrateMap picks the table for the
 * resolution band, and getBitrate picks the value for the quality. A null quality, a null
 * resolution or HIGHEST skips all three steps and yields Integer.MAX_VALUE. Audio caps skip the
 * codec and band steps and go straight to getBitrate. The band maps refer by simple name to the
 * per-quality tables declared above them, so moving a table below its band map would be an illegal
 * forward reference.
 */
package com.amazon.avod.media.playback.internal.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.media.ExternalFourCCMapper;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.VideoResolution.ResolutionBand;
import com.amazon.avod.media.VideoStreamType;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exposes configuration for media quality bitrate caps.
 */
public class MediaQualityConfig extends MediaConfigBase {

    /**
     * Sole instance, since the constructor is private; every caller shares this object and its
     * configuration values.
     */
    public static final MediaQualityConfig INSTANCE = new MediaQualityConfig();

    /**
     * MEDIUM is a key in every video and audio table here, so a cap looked up for this quality
     * never falls through to the LOW fallback in getBitrate.
     */
    public static final MediaQuality DEFAULT_MEDIA_QUALITY = MediaQuality.MEDIUM;

    /**
     * Turns a codec string into a VideoStreamType for getVideoStreamType, and so for all three
     * video cap methods.
     */
    private final ExternalFourCCMapper mExternalFourCCMapper = ExternalFourCCMapper.INSTANCE;

    /**
     * Returned as is by getDataConsumptionOverheadFactor, default 0.1; this class applies it to
     * nothing itself.
     */
    private final ConfigurationValue<Float> mDataConsumptionOverheadFactor =
            newFloatConfigValue("DataConsumptionOverheadFactor", 0.1f);

    /**
     * Factors fall from 0.2 at LOWEST to 0.05 at HIGH by default. The four entries are passed to
     * Preconditions2.checkFullKeyMappingWithBlacklist with a set holding only HIGHEST, and the map
     * it returns is stored, so HIGHEST deliberately has no factor here.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Float>> mBitsPerSecondOverheadFactors =
            Preconditions2.checkFullKeyMappingWithBlacklist(MediaQuality.class, ImmutableMap.of(
            MediaQuality.LOWEST, newFloatConfigValue("LowestQualityOverheadFactor", 0.2f),
            MediaQuality.LOW, newFloatConfigValue("LowQualityOverheadFactor", 0.15f),
            MediaQuality.MEDIUM, newFloatConfigValue("MediumQualityOverheadFactor", 0.1f),
            MediaQuality.HIGH, newFloatConfigValue("HighQualityOverheadFactor", 0.05f)
    ), ImmutableSet.of(MediaQuality.HIGHEST));

    // Video quality caps for streaming AVC.
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingAvcSDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_SDStreamingLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_SDStreamingLowVideoBitrate", 500_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_SDStreamingMediumVideoBitrate", 800_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_SDStreamingHighVideoBitrate", 2_400_000))
            .build();
    /**
     * Shared by the HD and HD_1080P bands in mAvcStreamingResolutionBitrateMap. HIGH defaults to
     * Integer.MAX_VALUE, the same value the public methods return when uncapped, so HIGH leaves HD
     * AVC streaming unbounded unless configured otherwise.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingAvcHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HDStreamingLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HDStreamingLowVideoBitrate", 500_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HDStreamingMediumVideoBitrate", 3_000_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HDStreamingHighVideoBitrate", Integer.MAX_VALUE))
            .build();
    /**
     * Used only for the ULTRA_HD band. LOW defaults to 3_000_000 here against 500_000 for HD, so
     * dropping to LOW on UHD content still allows six times the HD bitrate.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingAvcUHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_UHDStreamingLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_UHDStreamingLowVideoBitrate", 3_000_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_UHDStreamingMediumVideoBitrate", 8_000_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_UHDStreamingHighVideoBitrate", Integer.MAX_VALUE))
            .build();
    // Video quality caps for streaming HEVC.
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingHevcSDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcSDStreamingLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcSDStreamingLowVideoBitrate", 450_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcSDStreamingMediumVideoBitrate", 650_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcSDStreamingHighVideoBitrate", 1_000_000))
            .build();
    /**
     * Shared by HD and HD_1080P. MEDIUM defaults to 1_950_000 where the AVC HD table has
     * 3_000_000. LOWEST and LOW are 120_000 and 450_000 in every HEVC table, streaming, download
     * or caching.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingHevcHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcHDStreamingLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcHDStreamingLowVideoBitrate", 450_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcHDStreamingMediumVideoBitrate", 1_950_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcHDStreamingHighVideoBitrate", Integer.MAX_VALUE))
            .build();
    /**
     * ULTRA_HD table for HEVC streaming; MEDIUM defaults to 5_000_000 against 8_000_000 for AVC
     * UHD, and HIGH is again Integer.MAX_VALUE.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingHevcUHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcUHDStreamingLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcUHDStreamingLowVideoBitrate", 1_950_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcUHDStreamingMediumVideoBitrate",5_000_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcUHDStreamingHighVideoBitrate", Integer.MAX_VALUE))
            .build();

    // Video quality caps for streaming AV1.
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingAv1SDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1SDStreamingLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1SDStreamingLowVideoBitrate", 180_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1SDStreamingMediumVideoBitrate", 400_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1SDStreamingHighVideoBitrate", 800_000))
                    .build();
    /**
     * Shared by HD and HD_1080P in mAv1StreamingResolutionBitrateMap; MEDIUM defaults to
     * 1_000_000, the lowest MEDIUM of the three HD streaming tables.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingAv1HDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1HDStreamingLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1HDStreamingLowVideoBitrate", 400_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1HDStreamingMediumVideoBitrate", 1_000_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1HDStreamingHighVideoBitrate", Integer.MAX_VALUE))
                    .build();

    /**
     * Defaults match the AV1 HD table entry for entry, yet the keys are separate, so UHD and HD
     * can be tuned apart without touching code.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mStreamingAv1UHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1UHDStreamingLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1UHDStreamingLowVideoBitrate", 400_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1UHDStreamingMediumVideoBitrate", 1_000_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1UHDStreamingHighVideoBitrate", Integer.MAX_VALUE))
                    .build();

    // Video quality caps for downloading AVC.
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadAvcSDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_SDDownloadLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_SDDownloadLowVideoBitrate", 500_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_SDDownloadMediumVideoBitrate", 800_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_SDDownloadHighVideoBitrate", 2_400_000))
            .build();
    /**
     * Same defaults as the streaming AVC HD table, but read from download keys, so downloads and
     * streaming can be capped differently. It is shared by the HD and HD_1080P bands.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadAvcHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HDDownloadLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HDDownloadLowVideoBitrate", 500_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HDDownloadMediumVideoBitrate", 3_000_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HDDownloadHighVideoBitrate", Integer.MAX_VALUE))
            .build();
    /**
     * ULTRA_HD table for AVC downloads; defaults mirror the streaming AVC UHD table.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadAvcUHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_UHDDownloadLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_UHDDownloadLowVideoBitrate", 3_000_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_UHDDownloadMediumVideoBitrate", 8_000_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_UHDDownloadHighVideoBitrate", Integer.MAX_VALUE))
            .build();

    // Video quality caps for downloading HEVC.
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadHevcSDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcSDDownloadLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcSDDownloadLowVideoBitrate", 450_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcSDDownloadMediumVideoBitrate", 650_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcSDDownloadHighVideoBitrate", 1_000_000))
            .build();
    /**
     * Shared by HD and HD_1080P for HEVC downloads; defaults mirror HEVC HD streaming, with HIGH
     * uncapped.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadHevcHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcHDDownloadLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcHDDownloadLowVideoBitrate", 450_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcHDDownloadMediumVideoBitrate", 1_950_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcHDDownloadHighVideoBitrate", Integer.MAX_VALUE))
            .build();
    /**
     * ULTRA_HD table for HEVC downloads, MEDIUM defaulting to 5_000_000.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadHevcUHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcUHDDownloadLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcUHDDownloadLowVideoBitrate", 1_950_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcUHDDownloadMediumVideoBitrate", 5_000_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcUHDDownloadHighVideoBitrate", Integer.MAX_VALUE))
            .build();

    // Video quality caps for downloading AV1.
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadAv1SDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1SDDownloadLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1SDDownloadLowVideoBitrate", 180_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1SDDownloadMediumVideoBitrate", 400_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1SDDownloadHighVideoBitrate", 800_000))
                    .build();
    /**
     * Shared by HD and HD_1080P for AV1 downloads; defaults mirror AV1 HD streaming.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadAv1HDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1HDDownloadLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1HDDownloadLowVideoBitrate", 400_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1HDDownloadMediumVideoBitrate", 1_000_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1HDDownloadHighVideoBitrate", Integer.MAX_VALUE))
                    .build();
    /**
     * ULTRA_HD table for AV1 downloads; defaults equal the AV1 HD download table.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mDownloadAv1UHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1UHDDownloadLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1UHDDownloadLowVideoBitrate", 400_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1UHDDownloadMediumVideoBitrate", 1_000_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1UHDDownloadHighVideoBitrate", Integer.MAX_VALUE))
                    .build();

    // Video quality caps for caching
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingAvcSDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_SDCachingLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_SDCachingLowVideoBitrate", 500_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_SDCachingMediumVideoBitrate",  800_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_SDCachingHighVideoBitrate", 800_000))
            .build();
    /**
     * HIGH defaults to the same 3_000_000 as MEDIUM. Unlike the streaming and download HD tables,
     * where HIGH is Integer.MAX_VALUE, a cached HD AVC stream stays bounded at every quality below
     * HIGHEST.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingAvcHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HDCachingLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HDCachingLowVideoBitrate", 500_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HDCachingMediumVideoBitrate", 3_000_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HDCachingHighVideoBitrate", 3_000_000))
            .build();
    /**
     * LOW, MEDIUM and HIGH all default to 3_000_000. With defaults, a UHD AVC cache request at LOW
     * gets the same cap as one at HIGH.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingAvcUHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_UHDCachingLowestVideoBitrate", 100_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_UHDCachingLowVideoBitrate", 3_000_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_UHDCachingMediumVideoBitrate", 3_000_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_UHDCachingHighVideoBitrate", 3_000_000))
            .build();

    /**
     * HEVC SD caching caps; HIGH repeats MEDIUM's 650_000 default, so HIGH adds nothing over
     * MEDIUM unless configured.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingHevcSDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcSDCachingLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcSDCachingLowVideoBitrate", 450_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcSDCachingMediumVideoBitrate",  650_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcSDCachingHighVideoBitrate", 650_000))
            .build();
    /**
     * Shared by HD and HD_1080P for HEVC caching; HIGH repeats MEDIUM's 1_950_000.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingHevcHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcHDCachingLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcHDCachingLowVideoBitrate", 450_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcHDCachingMediumVideoBitrate", 1_950_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcHDCachingHighVideoBitrate", 1_950_000))
            .build();
    /**
     * LOW through HIGH all default to 1_950_000 for UHD HEVC caching.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingHevcUHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_HevcUHDCachingLowestVideoBitrate", 120_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_HevcUHDCachingLowVideoBitrate", 1_950_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_HevcUHDCachingMediumVideoBitrate", 1_950_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HevcUHDCachingHighVideoBitrate", 1_950_000))
            .build();
    /**
     * AV1 SD caching caps; HIGH repeats MEDIUM's 400_000 default.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingAv1SDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1SDCachingLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1SDCachingLowVideoBitrate", 180_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1SDCachingMediumVideoBitrate",  400_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1SDCachingHighVideoBitrate", 400_000))
                    .build();
    /**
     * Shared by HD and HD_1080P for AV1 caching; HIGH repeats MEDIUM's 1_000_000.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingAv1HDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1HDCachingLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1HDCachingLowVideoBitrate", 400_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1HDCachingMediumVideoBitrate", 1_000_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1HDCachingHighVideoBitrate", 1_000_000))
                    .build();
    /**
     * Defaults equal the AV1 HD caching table, though under separate keys.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mCachingAv1UHDVideoBitrates =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
                    .put(MediaQuality.LOWEST, newIntConfigValue("playback_Av1UHDCachingLowestVideoBitrate", 100_000))
                    .put(MediaQuality.LOW, newIntConfigValue("playback_Av1UHDCachingLowVideoBitrate", 400_000))
                    .put(MediaQuality.MEDIUM, newIntConfigValue("playback_Av1UHDCachingMediumVideoBitrate", 1_000_000))
                    .put(MediaQuality.HIGH, newIntConfigValue("playback_Av1UHDCachingHighVideoBitrate", 1_000_000))
                    .build();

    // Audio quality caps -- note that we have the same quality caps for all content types (streaming, local playback, downloading)
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mAudioBitrateCaps =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_LowestAudioBitrateCap", 256_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_LowAudioBitrateCap", 256_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_MediumAudioBitrateCap", 256_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HighAudioBitrateCap", 448_000))
            .build();

    /**
     * LOWEST through MEDIUM default to 64_000 and HIGH to 448_000, the same HIGH as the primary
     * audio table. HIGHEST has no key, so getSecondaryAudioBitrateCap(HIGHEST) falls back in
     * getBitrate to the LOW entry, 64_000 by default.
     */
    private final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> mSecondaryAudioBitrateCaps =
            ImmutableMap.<MediaQuality, ConfigurationValue<Integer>>builder()
            .put(MediaQuality.LOWEST, newIntConfigValue("playback_LowestSecondaryAudioBitrateCap", 64_000))
            .put(MediaQuality.LOW, newIntConfigValue("playback_LowSecondaryAudioBitrateCap", 64_000))
            .put(MediaQuality.MEDIUM, newIntConfigValue("playback_MediumSecondaryAudioBitrateCap", 64_000))
            .put(MediaQuality.HIGH, newIntConfigValue("playback_HighSecondaryAudioBitrateCap", 448_000))
            .build();

    //Map for easy lookup of streaming quality cap for the resolution from the MediaQualityConfig
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mAvcStreamingResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mStreamingAvcSDVideoBitrates)
            .put(ResolutionBand.HD, mStreamingAvcHDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mStreamingAvcHDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mStreamingAvcUHDVideoBitrates)
            .build();

    /**
     * HEVC streaming by band. Only SD, HD, HD_1080P and ULTRA_HD are keys, so any other band, such
     * as SUB_SD or UNKNOWN, resolves to the SD table through getResolutionBitrateMap.
     */
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mHevcStreamingResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mStreamingHevcSDVideoBitrates)
            .put(ResolutionBand.HD, mStreamingHevcHDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mStreamingHevcHDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mStreamingHevcUHDVideoBitrates)
            .build();

    /**
     * AV1 streaming by band; HD_1080P reuses the HD table, and bands outside the four keys fall
     * back to SD.
     */
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mAv1StreamingResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mStreamingAv1SDVideoBitrates)
            .put(ResolutionBand.HD, mStreamingAv1HDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mStreamingAv1HDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mStreamingAv1UHDVideoBitrates)
            .build();

    //Map for easy lookup of caching quality cap for the resolution from the MediaQualityConfig
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mAvcCachingResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mCachingAvcSDVideoBitrates)
            .put(ResolutionBand.HD, mCachingAvcHDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mCachingAvcHDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mCachingAvcUHDVideoBitrates)
            .build();

    /**
     * HEVC caching by band, keyed like the streaming maps, with the same SD fallback for other
     * bands.
     */
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mHevcCachingResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mCachingHevcSDVideoBitrates)
            .put(ResolutionBand.HD, mCachingHevcHDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mCachingHevcHDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mCachingHevcUHDVideoBitrates)
            .build();

    /**
     * AV1 caching by band, with HD_1080P reusing the HD table.
     */
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mAv1CachingResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mCachingAv1SDVideoBitrates)
            .put(ResolutionBand.HD, mCachingAv1HDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mCachingAv1HDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mCachingAv1UHDVideoBitrates)
            .build();

    //Map for easy lookup of download quality cap for the resolution from the MediaQualityConfig
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mAvcDownloadResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mDownloadAvcSDVideoBitrates)
            .put(ResolutionBand.HD, mDownloadAvcHDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mDownloadAvcHDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mDownloadAvcUHDVideoBitrates)
            .build();

    /**
     * HEVC download by band; SUB_SD content gets the SD download caps through the fallback.
     */
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mHevcDownloadResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mDownloadHevcSDVideoBitrates)
            .put(ResolutionBand.HD, mDownloadHevcHDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mDownloadHevcHDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mDownloadHevcUHDVideoBitrates)
            .build();

    /**
     * AV1 download by band, same four keys as every other band map.
     */
    private final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> mAv1DownloadResolutionBitrateMap
            = ImmutableMap.<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>>builder()
            .put(ResolutionBand.SD, mDownloadAv1SDVideoBitrates)
            .put(ResolutionBand.HD, mDownloadAv1HDVideoBitrates)
            .put(ResolutionBand.HD_1080P, mDownloadAv1HDVideoBitrates)
            .put(ResolutionBand.ULTRA_HD, mDownloadAv1UHDVideoBitrates)
            .build();

    // Audio bitrate configs
    private final ConfigurationValue<Integer> mAudioStereoBitrate = newIntConfigValue("playback_audioStereoBitrate", 128000);
    private final ConfigurationValue<Integer> mAudioDolbyBitrate = newIntConfigValue("playback_audioDolbyBitrate", 256000);
    private final ConfigurationValue<Boolean> mAtmosSelectionMenuEnabled = newBooleanConfigValue("playback_atmosSelectionMenuEnabled", true);
    /**
     * Exposed as is by getSecondaryAudioTrackQualityConfigEnabled, default true.
     */
    private final ConfigurationValue<Boolean> mSecondaryAudioTrackQualityConfigEnabled = newBooleanConfigValue("playback_secondaryAudioTrackQualityConfigEnabled", true);

    // Quality cap applied before the player bind
    private final ConfigurationValue<MediaQuality> mQualityCapPrePlayerBind = newEnumConfigValue("playback_qualityCapPrePlayerBind", MediaQuality.MEDIUM, MediaQuality.class);

    //Used to determine which session types should be capped to a certain quality before the player bind
    private final ConfigurationValue<Set<String>> mSessionTypesToCapQualityPrePlayerBind = newSemicolonDelimitedStringSetConfigurationValue(
            "playback_sessionTypesToCapQualityPrePlayerBind",
            ContentSessionType.STREAMING.name(),
            ContentSessionType.STREAMING_CONTINUOUS.name(),
            ContentSessionType.LIVE_CACHE.name());

    //Determines whether quality caps are specific to resolution bands instead of manifest type caps
    private final ConfigurationValue<Boolean> mIsResolutionBandBasedCappingEnabled = newBooleanConfigValue("playback_isResolutionBandBasedCappingEnabled", true);

    //Creating cappings for each ResolutionBand
    private final ConfigurationValue<ResolutionBand> mSubSdManifestResolutionBandCap = newEnumConfigValue("playback_subSdManifestResolutionBandCap", ResolutionBand.SD, ResolutionBand.class);
    /**
     * The SUB_SD entry above also defaults to SD, so SUB_SD and SD manifests share a default cap.
     */
    private final ConfigurationValue<ResolutionBand> mSdManifestResolutionBandCap = newEnumConfigValue("playback_sdManifestResolutionBandCap", ResolutionBand.SD, ResolutionBand.class);
    /**
     * HD manifests keep the HD band by default.
     */
    private final ConfigurationValue<ResolutionBand> mHdManifestResolutionBandCap = newEnumConfigValue("playback_hdManifestResolutionBandCap", ResolutionBand.HD, ResolutionBand.class);
    /**
     * HD_1080P manifests default to the HD band, one step below their own.
     */
    private final ConfigurationValue<ResolutionBand> mHd1080pManifestResolutionBandCap = newEnumConfigValue("playback_hd1080pManifestResolutionBandCap", ResolutionBand.HD, ResolutionBand.class);
    /**
     * ULTRA_HD manifests also default to HD. With all five defaults, no manifest type is allowed
     * above HD until configuration raises these.
     */
    private final ConfigurationValue<ResolutionBand> mUltraHdManifestResolutionBandCap = newEnumConfigValue("playback_ultraHdManifestResolutionBandCap", ResolutionBand.HD, ResolutionBand.class);

    //Map for easy lookup of resolution band cap for the manifest type from the MediaQualityConfig
    private final Map<ResolutionBand, ConfigurationValue<ResolutionBand>> mManifestTypeToResolutionBandCapMap = ImmutableMap.<ResolutionBand, ConfigurationValue<ResolutionBand>>builder()
            .put(ResolutionBand.SUB_SD, mSubSdManifestResolutionBandCap)
            .put(ResolutionBand.SD, mSdManifestResolutionBandCap)
            .put(ResolutionBand.HD, mHdManifestResolutionBandCap)
            .put(ResolutionBand.HD_1080P, mHd1080pManifestResolutionBandCap)
            .put(ResolutionBand.ULTRA_HD, mUltraHdManifestResolutionBandCap)
            .build();

    /**
     * Only INSTANCE is built, so every ConfigurationValue field exists once.
     */
    private MediaQualityConfig() {
        //Stub to prevent instantiation outside of singleton
    }

    /**
     * Shared by the audio cap methods and the three video cap methods; the caller chooses the
     * table, and this only resolves the quality within it.
     */
    private int getBitrate(@Nonnull final MediaQuality quality,
            @Nonnull final ImmutableMap<MediaQuality, ConfigurationValue<Integer>> overrides) {
        // A quality with no key here, HIGHEST for instance in the audio tables, is caught by the
        // null check. For getAudioBitrateCap(HIGHEST) it resolves to the LOW entry, 256_000 by
        // default, rather than any higher tier.
        @Nullable ConfigurationValue<Integer> configValue = overrides.get(quality);
        // MediaQuality#LOW is the sensible default if there isn't a configured supplier for an unrecognized quality
        return (configValue == null) ? overrides.get(MediaQuality.LOW).getValue() : configValue.getValue();
    }

    /**
     * Second lookup step of the video cap methods: given a band map for one codec and use, returns
     * the per-quality table for the band.
     */
    private ImmutableMap<MediaQuality, ConfigurationValue<Integer>>
        getResolutionBitrateMap(final ResolutionBand resolutionBand, final ImmutableMap<ResolutionBand,
                ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> resolutionBitrateMap) {
        // The band maps hold SD, HD, HD_1080P and ULTRA_HD only, so SUB_SD and UNKNOWN miss here.
        ImmutableMap<MediaQuality, ConfigurationValue<Integer>> resolutionMediaQualityConfigValueImmutableMap = resolutionBitrateMap.get(resolutionBand);
        // A missing band falls back to SD, the smallest table held. For AVC streaming at LOW with
        // a SUB_SD resolution this yields mStreamingAvcSDVideoBitrates, hence 500_000 by default.
        return resolutionMediaQualityConfigValueImmutableMap == null ? resolutionBitrateMap.get(ResolutionBand.SD)
                : resolutionMediaQualityConfigValueImmutableMap;
    }

    /**
     * Turns a codec string into the stream type that picks the codec family; any failure lands on
     * H264, which the video cap methods treat as AVC.
     */
    private VideoStreamType getVideoStreamType(final @Nullable String videoCodec) {
        try {
            // The mapper may reject the string by throwing IllegalArgumentException or may return
            // null; both paths end in H264.
            final VideoStreamType videoStreamType = mExternalFourCCMapper.mapVideoCodecToStreamType(videoCodec);
            // Falling back to H264 sends an unmapped codec down the switch default, the AVC
            // tables.
            return (videoStreamType == null) ? VideoStreamType.H264 : videoStreamType;
        } catch (final IllegalArgumentException e) {
            // A rejected codec does not break the cap lookup; it is capped with the AVC tables
            // instead.
            return VideoStreamType.H264;
        }
    }

    /**
     * Returns the configured audio bitrate cap for the given MediaQuality.
     */
    public int getAudioBitrateCap(@Nonnull final MediaQuality quality) {
        // checkNotNull throws NullPointerException with the message quality before any lookup.
        // Unlike the video methods, HIGHEST is not uncapped here: it maps to the LOW entry.
        return getBitrate(Preconditions.checkNotNull(quality, "quality"), mAudioBitrateCaps);
    }

    public float getDataConsumptionOverheadFactor() {
        // Returns the value the configuration holds when called, 0.1 by default.
        return mDataConsumptionOverheadFactor.getValue();
    }

    /**
     * Used for quality capping before player bind
     */
    public MediaQuality getQualityCapPrePlayerBind() {
        // MEDIUM by default. Which sessions it applies to comes from
        // getSessionTypesToCapQualityPrePlayerBind.
        return mQualityCapPrePlayerBind.getValue();
    }

    /**
     * Used to determine what resolution cap a manifest should be for each of the ResolutionBand
     *
     */
    public ResolutionBand getResolutionBandCapForManifestType(ResolutionBand resolutionBand) {
        // Looks the manifest's own band up among SUB_SD, SD, HD, HD_1080P and ULTRA_HD.
        ConfigurationValue<ResolutionBand> resolutionBandConfigurationValue = mManifestTypeToResolutionBandCapMap.get(resolutionBand);
        // A band outside those five keys, such as UNKNOWN, yields UNKNOWN rather than a cap.
        // Example: an ULTRA_HD manifest returns HD with defaults.
        return resolutionBandConfigurationValue != null ? resolutionBandConfigurationValue.getValue() : ResolutionBand.UNKNOWN;
    }

    /**
     * Returns the configured secondary audio bitrate cap for the given MediaQuality.
     */
    public int getSecondaryAudioBitrateCap(@Nonnull final MediaQuality quality) {
        // Same null check and HIGHEST-to-LOW behaviour as getAudioBitrateCap, but on the secondary
        // table, so HIGHEST gives 64_000 by default.
        return getBitrate(Preconditions.checkNotNull(quality, "quality"), mSecondaryAudioBitrateCaps);
    }

    public boolean getSecondaryAudioTrackQualityConfigEnabled() {
        // Returns the configured switch, true by default.
        return mSecondaryAudioTrackQualityConfigEnabled.getValue();
    }

    /**
     * Used to determine what session types should be capped to a certain quality before the player bind
     */
    public Set<String> getSessionTypesToCapQualityPrePlayerBind() {
        // Holds ContentSessionType names as strings, read from a semicolon-delimited value; by
        // default STREAMING, STREAMING_CONTINUOUS and LIVE_CACHE. Callers must compare against
        // name(), not the enum itself.
        return  mSessionTypesToCapQualityPrePlayerBind.getValue();
    }

    /**
     * Returns the caching video bitrate cap for the quality, resolution and codec, or Integer.MAX_VALUE when uncapped.
     */
    public int getVideoCachingBitrateCap(@Nullable final MediaQuality quality,
            @Nullable final VideoResolution videoResolution, final @Nullable String videoCodec) {
        // Null quality, HIGHEST or a null resolution skip all lookups and return
        // Integer.MAX_VALUE. The resolution check matters because getResolutionBand is called on
        // it further down.
        if ((quality != null) && (quality != MediaQuality.HIGHEST) && (videoResolution != null)) {
            final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> cappingMap;
            // The codec string may be null or unknown; getVideoStreamType turns either into H264.
            VideoStreamType videoStreamType = getVideoStreamType(videoCodec);
            // H265 and DVHE share the HEVC tables and AV01 uses the AV1 tables; every other type,
            // H264 included, falls to the AVC tables.
            switch (videoStreamType) {
                case H265:
                case DVHE:
                    cappingMap = mHevcCachingResolutionBitrateMap;
                    break;
                case AV01:
                    cappingMap = mAv1CachingResolutionBitrateMap;
                    break;
                default:
                    cappingMap = mAvcCachingResolutionBitrateMap;
            }
            // Band first, then quality. Example: MEDIUM at HD_1080P for a codec mapped to H265
            // goes through mHevcCachingResolutionBitrateMap to mCachingHevcHDVideoBitrates and
            // yields 1_950_000 by default.
            return getBitrate(quality, getResolutionBitrateMap(videoResolution.getResolutionBand(), cappingMap));
        } else {
            // Integer.MAX_VALUE means no cap. Some tables also use it as their HIGH default, so
            // callers cannot tell that case apart from the uncapped path by the number.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the download video bitrate cap for the quality, resolution and codec, or Integer.MAX_VALUE when uncapped.
     */
    public int getVideoDownloadBitrateCap(@Nullable final MediaQuality quality,
            @Nullable final VideoResolution videoResolution, final @Nullable String videoCodec) {
        // Same guard as the caching method: null quality, HIGHEST or null resolution means no cap.
        if ((quality != null) && (quality != MediaQuality.HIGHEST) && (videoResolution != null)) {
            final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> cappingMap;
            // Codec resolution falls back to H264, and so to the AVC download tables, for null or
            // unmapped strings.
            VideoStreamType videoStreamType = getVideoStreamType(videoCodec);
            // Same codec grouping as the caching and streaming methods: H265 and DVHE share the
            // HEVC tables, AV01 uses AV1, and everything else uses AVC.
            switch (videoStreamType) {
                case H265:
                case DVHE:
                    cappingMap = mHevcDownloadResolutionBitrateMap;
                    break;
                case AV01:
                    cappingMap = mAv1DownloadResolutionBitrateMap;
                    break;
                default:
                    cappingMap = mAvcDownloadResolutionBitrateMap;
            }

            // Example: HIGH at SD with an AVC codec gives mDownloadAvcSDVideoBitrates at HIGH,
            // 2_400_000 by default; at HD it would be Integer.MAX_VALUE.
            return getBitrate(quality, getResolutionBitrateMap(videoResolution.getResolutionBand(), cappingMap));
        } else {
            // Uncapped result for a null quality, HIGHEST or a null resolution.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the streaming video bitrate cap for the quality, resolution and codec, or Integer.MAX_VALUE when uncapped.
     */
    public int getVideoStreamingBitrateCap(@Nullable final MediaQuality quality, @Nullable final VideoResolution videoResolution,
            final @Nullable String videoCodec) {
        // Same guard as the caching and download methods; only a non-null quality other than
        // HIGHEST with a known resolution is capped.
        if ((quality != null) && (quality != MediaQuality.HIGHEST) && (videoResolution != null)) {
            final ImmutableMap<ResolutionBand, ImmutableMap<MediaQuality, ConfigurationValue<Integer>>> cappingMap;
            // A null or unmapped codec string yields H264 and so the AVC streaming tables.
            VideoStreamType videoStreamType = getVideoStreamType(videoCodec);
            // Same codec grouping as the other two methods; adding a new VideoStreamType without a
            // case here sends it to AVC.
            switch (videoStreamType) {
                case H265:
                case DVHE:
                    cappingMap = mHevcStreamingResolutionBitrateMap;
                    break;
                case AV01:
                    cappingMap = mAv1StreamingResolutionBitrateMap;
                    break;
                default:
                    cappingMap = mAvcStreamingResolutionBitrateMap;
            }
            // Example: LOW for ULTRA_HD with an AVC codec gives mStreamingAvcUHDVideoBitrates at
            // LOW, 3_000_000 by default, while SUB_SD content resolves through the SD fallback to
            // 500_000.
            return getBitrate(quality, getResolutionBitrateMap(videoResolution.getResolutionBand(), cappingMap));
        } else {
            // Uncapped result for a null quality, HIGHEST or a null resolution.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Used to determine whether quality caps are specific to resolution bands, if false, instead based on resolution caps
     */
    public boolean isResolutionBandBasedCappingEnabled() {
        // True by default; the choice between band-based caps and other caps is made by callers
        // reading this value.
        return mIsResolutionBandBasedCappingEnabled.getValue();
    }
}
