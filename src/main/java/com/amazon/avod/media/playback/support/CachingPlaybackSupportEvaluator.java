/*
 * Answers device playback-capability queries and keeps each answer in persistent config values, so
 * that a later run can answer before the media system is ready. Until initialize completes the
 * latch, the getters read the values persisted earlier. Once it completes, they ask the delegate
 * for the given renderer scheme and write the answer back only when it differs from the stored
 * one. initialize starts the latch, stores the delegate, fills most of the cache using a null
 * scheme, and marks the cache as populated before completing the latch. Multi-key decryption is
 * the exception: it is not cached and waits on the latch instead.
 */
package com.amazon.avod.media.playback.support;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Wrapper around a {@link PlaybackSupportEvaluator} that caches the results of each method in a config item. When the getters of this class
 * are called, if the system is not yet initialized, then the cached value is returned (provided that the system has been initialized in the
 * past and had a value cached). Otherwise, if the system is initialized, then it's assumed that the value is not yet cached or could be stale,
 * so the result of the {@link PlaybackSupportEvaluator} is returned, and the new result is cached.
 */
public class CachingPlaybackSupportEvaluator implements PlaybackSupportEvaluator {

    /**
     * Started and completed in {@link #initialize(PlaybackSupportEvaluator)}; decides whether the delegate or the cache answers.
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);

    /**
     * Persistent backing store shared with every other instance that uses the default constructor;
     * it outlives the process, so values written in one run are what the pre-initialization
     * getters return in the next.
     */
    private final CachedPlaybackSupportConfig mCachedPlaybackSupportConfig;

    /**
     * The delegate is set from {@link #initialize(PlaybackSupportEvaluator)}.
     */
    private PlaybackSupportEvaluator mPlaybackSupportEvaluatorDelegate;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees it is created once.
     */
    private static class SingletonHolder {
        public static final CachingPlaybackSupportEvaluator INSTANCE =
                new CachingPlaybackSupportEvaluator();
    }

    /**
     * Binds to the config singleton, so separate instances made this way read and write the same
     * persisted values.
     */
    public CachingPlaybackSupportEvaluator() {
        this(CachedPlaybackSupportConfig.getInstance());
    }

    /**
     * Lets tests inject their own config; a null argument fails immediately with a
     * NullPointerException naming the parameter.
     */
    @VisibleForTesting
    CachingPlaybackSupportEvaluator(final CachedPlaybackSupportConfig cachedPlaybackSupportConfig) {
        mCachedPlaybackSupportConfig = Preconditions.checkNotNull(cachedPlaybackSupportConfig, "cachedPlaybackSupportConfig");
    }

    public static CachingPlaybackSupportEvaluator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Once the latch is complete, the delegate's answer for this scheme is returned and mirrored
     * into the cache, so the next cold start sees it. Before that, the scheme is ignored and the
     * value cached by an earlier run is returned, or the config default if none was ever stored.
     */
    @Override
    public List<String> getDeviceBitrateAdaptationsOverride(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final List<String> deviceBitrateAdaptationsOverride =
                    mPlaybackSupportEvaluatorDelegate.getDeviceBitrateAdaptationsOverride(rendererSchemeType);
            // Objects.equal treats two nulls as equal and compares lists element by element, so an
            // identical answer skips the persistent write.
            if (!Objects.equal(deviceBitrateAdaptationsOverride, mCachedPlaybackSupportConfig.getDeviceBitrateAdaptationsOverride())) {
                mCachedPlaybackSupportConfig.setDeviceBitrateAdaptionsOverride(deviceBitrateAdaptationsOverride);
            }
            return deviceBitrateAdaptationsOverride;
        } else {
            return mCachedPlaybackSupportConfig.getDeviceBitrateAdaptationsOverride();
        }
    }

    @Override
    public List<String> getDeviceVideoCodecOverride(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final List<String> deviceVideoCodecOverride = mPlaybackSupportEvaluatorDelegate.getDeviceVideoCodecOverride(rendererSchemeType);
            if (!Objects.equal(deviceVideoCodecOverride, mCachedPlaybackSupportConfig.getDeviceVideoCodecOverride())) {
                mCachedPlaybackSupportConfig.setDeviceVideoCodecOverride(deviceVideoCodecOverride);
            }
            return deviceVideoCodecOverride;
        } else {
            return mCachedPlaybackSupportConfig.getDeviceVideoCodecOverride();
        }
    }

    /**
     * Same cache-or-delegate pattern as the list getters above, applied to the enum-valued support
     * info.
     */
    @Override
    public PlaybackSupportInfo getPlaybackSupportInfo(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final PlaybackSupportInfo playbackSupportInfo = mPlaybackSupportEvaluatorDelegate.getPlaybackSupportInfo(rendererSchemeType);
            // The value is stored through an enum config, so reference inequality is enough to
            // detect a change; a null from the delegate differs from a stored constant and is
            // written as null.
            if (playbackSupportInfo != mCachedPlaybackSupportConfig.getPlaybackSupportInfo()) {
                mCachedPlaybackSupportConfig.setPlaybackSupportInfo(playbackSupportInfo);
            }
            return playbackSupportInfo;
        } else {
           return mCachedPlaybackSupportConfig.getPlaybackSupportInfo();
        }
    }

    /**
     * The delegate returns enum values, but the cache holds their names; the comparison below
     * reads the cache back through the name-to-enum conversion in the config class.
     */
    @Override
    public ImmutableList<PlaybackResourceServiceConstants.HdrFormat> getSupportedHdrFormats(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final ImmutableList<PlaybackResourceServiceConstants.HdrFormat> supportedHdrFormats =
                    mPlaybackSupportEvaluatorDelegate.getSupportedHdrFormats(rendererSchemeType);
            // With nothing ever stored, the cached side is the default list holding only
            // HdrFormat.None, so a delegate answer of [None] matches and is not rewritten.
            if (!Objects.equal(supportedHdrFormats, mCachedPlaybackSupportConfig.getSupportedHdrFormats())) {
                mCachedPlaybackSupportConfig.setDeviceSupportedHdrFormats(supportedHdrFormats);
            }
            return supportedHdrFormats;
        } else {
            return mCachedPlaybackSupportConfig.getSupportedHdrFormats();
        }
    }

    /**
     * Attaches the real evaluator and copies its scheme-independent answers into the persistent
     * cache. The order is fixed: the latch is started first, the delegate is stored before any of
     * its methods are called, every value is written before the has-data flag is set, and the
     * latch is completed last. If a delegate call throws partway, the exception propagates, the
     * flag is not set by this call, and the latch is not completed, so the getters keep answering
     * from the cache. AV1 support and HDR formats are not filled here; they are cached only by
     * their getters after initialization.
     */
    public void initialize(@Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator) {
        Preconditions.checkNotNull(playbackSupportEvaluator, "playbackSupportEvaluator");

        // A 180-second limit is passed to the latch here; until complete() at the end of this
        // method runs, the getters keep taking their cache branch.
        mInitializationLatch.start(180, TimeUnit.SECONDS);

        // Stored before the delegate calls below and before the latch completes, so a getter or
        // isMultiKeyDecryptionSupported that sees the latch complete also finds this field set.
        mPlaybackSupportEvaluatorDelegate = playbackSupportEvaluator;

        // Fill the cache with the delegate's answers for no particular renderer scheme
        mCachedPlaybackSupportConfig.setPlaybackSupportInfo(mPlaybackSupportEvaluatorDelegate.getPlaybackSupportInfo(null));
        // Each capability is queried with a null scheme, so the cached values describe the device
        // in general rather than any one renderer.
        mCachedPlaybackSupportConfig.setIsUhdSupported(mPlaybackSupportEvaluatorDelegate.isUhdSupported(null));
        mCachedPlaybackSupportConfig.setIsHdSupported(mPlaybackSupportEvaluatorDelegate.isHdSupported(null));
        mCachedPlaybackSupportConfig.setIsHdrSupported(mPlaybackSupportEvaluatorDelegate.isHdrSupported(null));
        mCachedPlaybackSupportConfig.setIsDolbyDigitalPlusSupported(mPlaybackSupportEvaluatorDelegate.isDolbyDigitalPlusSupported(null));
        mCachedPlaybackSupportConfig.setIsHevcSupported(mPlaybackSupportEvaluatorDelegate.isHevcSupported(null));
        mCachedPlaybackSupportConfig.setDeviceVideoCodecOverride(mPlaybackSupportEvaluatorDelegate.getDeviceVideoCodecOverride(null));
        mCachedPlaybackSupportConfig.setDeviceBitrateAdaptionsOverride(mPlaybackSupportEvaluatorDelegate.getDeviceBitrateAdaptationsOverride(null));

        // Set only after all the values above are written, so requiresMediaSystemInitialization
        // reports false only once a full set has been stored.
        mCachedPlaybackSupportConfig.onCachedData();

        // From here on, the getters query the delegate and refresh the cache on each call.
        mInitializationLatch.complete();
    }

    /**
     * Nothing in initialize writes this value, so before the first post-initialization call it
     * holds whatever an earlier run stored, or false.
     */
    @Override
    public boolean isAv1Supported(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final boolean isAv1Supported = mPlaybackSupportEvaluatorDelegate.isAv1Supported(rendererSchemeType);
            if (isAv1Supported != mCachedPlaybackSupportConfig.isAv1Supported()) {
                mCachedPlaybackSupportConfig.setIsAv1Supported(isAv1Supported);
            }
            return isAv1Supported;
        } else {
            return mCachedPlaybackSupportConfig.isAv1Supported();
        }
    }

    @Override
    public boolean isDolbyDigitalPlusSupported(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final boolean dolbyDigitalSupported = mPlaybackSupportEvaluatorDelegate.isDolbyDigitalPlusSupported(rendererSchemeType);
            if (dolbyDigitalSupported != mCachedPlaybackSupportConfig.isDolbyDigitalPlusSupported()) {
                mCachedPlaybackSupportConfig.setIsDolbyDigitalPlusSupported(dolbyDigitalSupported);
            }
            return dolbyDigitalSupported;
        } else {
            return mCachedPlaybackSupportConfig.isDolbyDigitalPlusSupported();
        }
    }

    @Override
    public boolean isHdSupported(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final boolean isHdSupported = mPlaybackSupportEvaluatorDelegate.isHdSupported(rendererSchemeType);
            if (isHdSupported != mCachedPlaybackSupportConfig.isHdSupported()) {
                mCachedPlaybackSupportConfig.setIsHdSupported(isHdSupported);
            }
            return isHdSupported;
        } else {
            return mCachedPlaybackSupportConfig.isHdSupported();
        }
    }

    @Override
    public boolean isHdrSupported(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final boolean isHdrSupported = mPlaybackSupportEvaluatorDelegate.isHdrSupported(rendererSchemeType);
            if (isHdrSupported != mCachedPlaybackSupportConfig.isHdrSupported()) {
                mCachedPlaybackSupportConfig.setIsHdrSupported(isHdrSupported);
            }
            return isHdrSupported;
        } else {
            return mCachedPlaybackSupportConfig.isHdrSupported();
        }
    }

    @Override
    public boolean isHevcSupported(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final boolean isHevcSupported = mPlaybackSupportEvaluatorDelegate.isHevcSupported(rendererSchemeType);
            if (isHevcSupported != mCachedPlaybackSupportConfig.isHevcSupported()) {
                mCachedPlaybackSupportConfig.setIsHevcSupported(isHevcSupported);
            }
            return isHevcSupported;
        } else {
            return mCachedPlaybackSupportConfig.isHevcSupported();
        }
    }

    @Override
    public boolean isMultiKeyDecryptionSupported(@Nonnull final RendererSchemeType rendererSchemeType, @Nonnull final ContentType contentType) {
        // Not cached, so this always waits for the delegate to be initialized
        mInitializationLatch.waitOnInitializationUninterruptibly();
        // Reached only after the wait returns, at which point initialize has already assigned the
        // delegate.
        return mPlaybackSupportEvaluatorDelegate.isMultiKeyDecryptionSupported(rendererSchemeType, contentType);
    }

    @Override
    public boolean isUhdSupported(@Nonnull final RendererSchemeType rendererSchemeType) {
        if (mInitializationLatch.isInitialized()) {
            final boolean isUhdSupported = mPlaybackSupportEvaluatorDelegate.isUhdSupported(rendererSchemeType);
            if (isUhdSupported != mCachedPlaybackSupportConfig.isUhdSupported()) {
                mCachedPlaybackSupportConfig.setIsUhdSupported(isUhdSupported);
            }
            return isUhdSupported;
        } else {
            return mCachedPlaybackSupportConfig.isUhdSupported();
        }
    }

    /**
     * Media system initialization is only required while no playback support data has been cached yet.
     */
    public boolean requiresMediaSystemInitialization() {
        // The flag is persistent, so after one full initialize in any earlier run this returns
        // false even on a fresh start.
        return !mCachedPlaybackSupportConfig.hasCachedData();
    }


    /**
     * Persistent key-value cache behind the evaluator: each field maps to one PERSISTENT config
     * entry, so values survive restarts, and a single shared instance is reached through
     * getInstance. The getters return the stored value or the default given at construction when
     * nothing has been written.
     */
    @VisibleForTesting
    static class CachedPlaybackSupportConfig extends MediaConfigBase {
        /**
         * Set once all values have been cached by {@link CachingPlaybackSupportEvaluator#initialize(PlaybackSupportEvaluator)}.
         */
        private final ConfigurationValue<Boolean> mHasCachedData =
                newBooleanConfigValue("isPlaybackSupportCached", false, ConfigType.PERSISTENT);

        /**
         * Has no default, so before the first write the getter returns null.
         */
        private final ConfigurationValue<PlaybackSupportInfo> mPlaybackSupportInfo =
                newEnumConfigValue("playbackSupportInfo_Cache", null, PlaybackSupportInfo.class, ConfigType.PERSISTENT);

        private final ConfigurationValue<Boolean> mIsUhdSupported =
                newBooleanConfigValue("isUhdSupported_Cache", false, ConfigType.PERSISTENT);

        private final ConfigurationValue<Boolean> mIsHdSupported =
                newBooleanConfigValue("isHdSupported_Cache", false, ConfigType.PERSISTENT);

        private final ConfigurationValue<Boolean> mIsHdrSupported =
                newBooleanConfigValue("isHdrSupported_Cache", false, ConfigType.PERSISTENT);

        private final ConfigurationValue<Boolean> mIsDolbyDigitalPlusSupported =
                newBooleanConfigValue("isDolyDigitalPlusSupported_Cache", false, ConfigType.PERSISTENT);

        private final ConfigurationValue<Boolean> mIsDolbyDigitalPlusWithAtmosSupported =
                newBooleanConfigValue("isDolyDigitalPlusWithAtmosSupported_Cache", false, ConfigType.PERSISTENT);

        private final ConfigurationValue<Boolean> mIsHevcSupported =
                newBooleanConfigValue("isHevcSupported_Cache", false, ConfigType.PERSISTENT);

        private final ConfigurationValue<Boolean> mIsAv1Supported =
                newBooleanConfigValue("isAv1Supported_Cache", false, ConfigType.PERSISTENT);


        /**
         * The list is held under one key, with ';' passed as the separator between elements.
         */
        private final ConfigurationValue<List<String>> mDeviceVideoCodecOverride =
                newStringListConfigValue("deviceVideoCodecOverride_Cache", "", ";", ConfigType.PERSISTENT);

        private final ConfigurationValue<List<String>> mDeviceBitrateAdaptationsOverride =
                newStringListConfigValue("deviceBitrateAdaptationsOverride_Cache", "", ";", ConfigType.PERSISTENT);

        /**
         * Holds enum names rather than enum values; the default is the single name of
         * HdrFormat.None, so an unpopulated cache parses to [None].
         */
        private final ConfigurationValue<List<String>> mDeviceSupportedHdrFormats =
                newStringListConfigValue("deviceSupportedHdrFormats_Cache",
                        PlaybackResourceServiceConstants.HdrFormat.None.name(), ";", ConfigType.PERSISTENT);

        /**
         * Same holder idiom as the evaluator's, so every default-constructed evaluator shares this
         * one store.
         */
        private final static class SingletonHolder {
            public static final CachedPlaybackSupportConfig INSTANCE = new CachedPlaybackSupportConfig();
        }

        private CachedPlaybackSupportConfig() {}

        public static CachedPlaybackSupportConfig getInstance() {
            return CachedPlaybackSupportConfig.SingletonHolder.INSTANCE;
        }

        public List<String> getDeviceBitrateAdaptationsOverride() {
            return mDeviceBitrateAdaptationsOverride.getValue();
        }

        public List<String> getDeviceVideoCodecOverride() {
            return mDeviceVideoCodecOverride.getValue();
        }

        public PlaybackSupportInfo getPlaybackSupportInfo() {
            return mPlaybackSupportInfo.getValue();
        }

        /**
         * Rebuilds the enum list from the stored names in stored order; each call returns a new
         * immutable list.
         */
        public ImmutableList<PlaybackResourceServiceConstants.HdrFormat> getSupportedHdrFormats() {
            final ImmutableList.Builder<PlaybackResourceServiceConstants.HdrFormat> hdrFormats = ImmutableList.builder();
            for (final String rawHdrFormat : mDeviceSupportedHdrFormats.getValue()) {
                // Enum.valueOf throws IllegalArgumentException for a stored name that matches no
                // HdrFormat constant, for example one persisted by a run whose enum had a constant
                // that no longer exists.
                hdrFormats.add(Enum.valueOf(PlaybackResourceServiceConstants.HdrFormat.class, rawHdrFormat));
            }
            return hdrFormats.build();
        }

        public boolean hasCachedData() {
            return mHasCachedData.getValue();
        }

        public boolean isAv1Supported() {
            return mIsAv1Supported.getValue();
        }

        public boolean isDolbyDigitalPlusSupported() {
            return mIsDolbyDigitalPlusSupported.getValue();
        }

        public boolean isDolbyDigitalPlusWithAtmosSupported() {
            return mIsDolbyDigitalPlusWithAtmosSupported.getValue();
        }

        public boolean isHdSupported() {
            return mIsHdSupported.getValue();
        }

        public boolean isHdrSupported() {
            return mIsHdrSupported.getValue();
        }

        public boolean isHevcSupported() {
            return mIsHevcSupported.getValue();
        }

        public boolean isUhdSupported() {
            return mIsUhdSupported.getValue();
        }

        /**
         * Called by initialize only after all of its value writes, so a true flag implies those
         * values were stored at least once.
         */
        public void onCachedData() {
            mHasCachedData.updateValue(true);
        }

        public void setDeviceBitrateAdaptionsOverride(final List<String> deviceBitrateAdaptations) {
            mDeviceBitrateAdaptationsOverride.updateValue(deviceBitrateAdaptations);
        }

        /**
         * Stores each format as its enum name in list order; for example, [None] is persisted as
         * the one-element list ["None"], which getSupportedHdrFormats turns back into
         * [HdrFormat.None].
         */
        public void setDeviceSupportedHdrFormats(final ImmutableList<PlaybackResourceServiceConstants.HdrFormat> supportedHdrFormats) {
            final List<String> cachedHdrFormats = Lists.newArrayList();
            for (final PlaybackResourceServiceConstants.HdrFormat hdrFormat : supportedHdrFormats) {
                cachedHdrFormats.add(hdrFormat.name());
            }
            mDeviceSupportedHdrFormats.updateValue(cachedHdrFormats);
        }

        public void setDeviceVideoCodecOverride(final List<String> deviceVideoCodecOverride) {
            mDeviceVideoCodecOverride.updateValue(deviceVideoCodecOverride);
        }

        public void setIsAv1Supported(final boolean isAv1Supported) {
            mIsAv1Supported.updateValue(isAv1Supported);
        }

        public void setIsDolbyDigitalPlusSupported(final boolean isDolbyDigitalPlusSupported) {
            mIsDolbyDigitalPlusSupported.updateValue(isDolbyDigitalPlusSupported);
        }

        public void setIsDolbyDigitalPlusWithAtmosSupported(final boolean isDolbyDigitalPlusWithAtmosSupported) {
            mIsDolbyDigitalPlusWithAtmosSupported.updateValue(isDolbyDigitalPlusWithAtmosSupported);
        }

        public void setIsHdSupported(final boolean isHdSupported) {
            mIsHdSupported.updateValue(isHdSupported);
        }

        public void setIsHdrSupported(final boolean isHdrSupported) {
            mIsHdrSupported.updateValue(isHdrSupported);
        }

        public void setIsHevcSupported(final boolean isHevcSupported) {
            mIsHevcSupported.updateValue(isHevcSupported);
        }

        public void setIsUhdSupported(final boolean uhdSupported) {
            mIsUhdSupported.updateValue(uhdSupported);
        }


        public void setPlaybackSupportInfo(final PlaybackSupportInfo playbackSupportInfo) {
            mPlaybackSupportInfo.updateValue(playbackSupportInfo);
        }
    }
}
