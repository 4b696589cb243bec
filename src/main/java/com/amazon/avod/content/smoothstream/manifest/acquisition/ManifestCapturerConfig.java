/*
 * Holds the settings that govern manifest capture and upload as named configuration values, each
 * bound to a key and a default in the private constructor and reached through the INSTANCE
 * singleton. Most getters return the current value directly, but a few combine values.
 * isContinuousUploadEnabled and isExceptionUploadEnabled match per-content-type switches against
 * flags the capturer supplies, and beta builds turn both on regardless of the switches. The buffer
 * and fatal upload checks let an experiment treatment override the config value, and
 * shouldEnableAdManifestCapturer needs both an experiment treatment and a config or beta switch.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import amazon.android.config.ConfigurationValue;

import android.os.Environment;

import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.avod.util.DLog;

import java.util.concurrent.TimeUnit;

/**
 * A config that defines what causes the {@link ManifestCapturer} to upload manifests to remote
 * resources.
 */
public class ManifestCapturerConfig extends MediaConfigBase {
    /**
     * Default 2; the production ManifestCapturer uses it as the capacity of its queue of payloads
     * awaiting upload.
     */
    private final ConfigurationValue<Integer> mMaxHistorialManifestsToUpload;
    /**
     * Default true; makes every drain of a live stream's pending payloads upload them.
     */
    private final ConfigurationValue<Boolean> mUploadAllManifests;
    /**
     * Default true; read once by the production ManifestCapturer constructor to set its enabled
     * flag.
     */
    private final ConfigurationValue<Boolean> mIsManifestCaptureEnabled;
    private final ConfigurationValue<Boolean> mIsCrashboardsUploadEnabled;
    private final ConfigurationValue<Boolean> mIsKinesisUploadEnabled;
    /**
     * Default 270 seconds, stored in milliseconds; it is the window of the tracker that limits
     * continuous uploads.
     */
    private final TimeConfigurationValue mManifestCaptureTimeWindow;
    private final ConfigurationValue<Boolean> mIsExternalStorageDownloadEnabled;
    /**
     * Default is a folder under the external storage directory, whose path is resolved when the
     * constructor runs.
     */
    private final ConfigurationValue<String> mExternalStorageDownloadPath;
    private final ConfigurationValue<String> mFirehoseManifestsDatastreamName;
    private final ConfigurationValue<String> mFirehoseLogsDatastreamName;
    private final ConfigurationValue<Boolean> mPostManifestReplayEnabled;
    private final ConfigurationValue<String> mPostManifestInputFolder;
    private final ConfigurationValue<Boolean> mKinesisServiceEnabled;
    private final ConfigurationValue<String> mKinesisAccessKey;
    private final ConfigurationValue<String> mKinesisAccessSecret;
    /**
     * Default 500 * 1024 = 512,000 bytes.
     */
    private final ConfigurationValue<Integer> mMaxBytesPerKinesisRecord;
    /**
     * These six per-type switches feed isContinuousUploadEnabled and isExceptionUploadEnabled. By
     * default continuous upload is on only for DAI, while exception upload is on for DAI,
     * multi-period and live linear.
     */
    private final ConfigurationValue<Boolean> mContinuousUploadEnabledForDAI;
    private final ConfigurationValue<Boolean> mExceptionUploadEnabledForDAI;
    private final ConfigurationValue<Boolean> mContinuousUploadEnabledForMultiPeriod;
    private final ConfigurationValue<Boolean> mExceptionUploadEnabledForMultiPeriod;
    private final ConfigurationValue<Boolean> mContinuousUploadEnabledForLiveLinear;
    private final ConfigurationValue<Boolean> mExceptionUploadEnabledForLiveLinear;
    /**
     * Default 60 seconds, stored in milliseconds.
     */
    private final TimeConfigurationValue mKinesisPostTimeWindow;
    private final ConfigurationValue<Boolean> mIsUploadManifestsWhenBufferEnabled;
    /**
     * Default 3; this class only returns it from its getter and makes no comparison with it.
     */
    private final ConfigurationValue<Integer> mErrorSeverityLevelToUploadManifest;
    private final ConfigurationValue<Boolean> mIsUploadManifestsWhenFatalEnabled;
    /**
     * Default false; one of two alternatives, with the beta switch, needed by
     * shouldEnableAdManifestCapturer, which also always requires the experiment treatment.
     */
    private final ConfigurationValue<Boolean> mShouldEnableAdManifestCapturer;
    /**
     * Default true, but it has an effect only in beta builds.
     */
    private final ConfigurationValue<Boolean> mShouldEnableAdManifestCapturerInBeta;
    private final ConfigurationValue<Boolean> mShouldCaptureSSAIManifests;
    private final ConfigurationValue<Boolean> mShouldCaptureCSAIManifests;
    /**
     * Default true; isExceptionUploadEnabled counts it only when the capturer reports a captured
     * ad manifest.
     */
    private final ConfigurationValue<Boolean> mExceptionUploadEnabledForAd;
    /**
     * Default false; when on, any drain after an ad manifest capture uploads.
     */
    private final ConfigurationValue<Boolean> mShouldUploadAllAdManifests;

    private final ConfigurationValue<Boolean> mShouldCleanupExternalStorageDownloadPath;

    /**
     * Private, so INSTANCE is the only instance. Each config-value factory binds a key to its
     * default, and the TimeSpan defaults are expressed in milliseconds.
     */
    private ManifestCapturerConfig() {
        mMaxHistorialManifestsToUpload =
                newIntConfigValue("manifest_maxHistorialUploads", 2 /* default value */);
        mIsManifestCaptureEnabled =
                newBooleanConfigValue("manifest_isCaptureEnabled_3", true /* default value */);
        mIsCrashboardsUploadEnabled =
                newBooleanConfigValue("manifest_isCrashboardsUploadEnabled_2", false /* default value */);
        mIsKinesisUploadEnabled =
                newBooleanConfigValue("manifest_isKinesisUploadEnabled", true /* default value */);
        mManifestCaptureTimeWindow =
                newTimeConfigurationValue(
                        "manifest_captureTimeWindowMillis",
                        TimeSpan.fromSeconds(270.0),
                        TimeUnit.MILLISECONDS);
        mIsExternalStorageDownloadEnabled =
                newBooleanConfigValue(
                        "manifest_isExternalStorageDownloadEnabled",
                        false /* default value */);
        mUploadAllManifests =
                newBooleanConfigValue("manifest_uploadAllManifests", true /* default value */);
        mExternalStorageDownloadPath =
                newStringConfigValue(
                        "manifests_externalStorageDownloadPath",
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/com.amazon.avod/saved_manifests/");
        mFirehoseManifestsDatastreamName =
            newStringConfigValue(
                "manifest_firehoseManifestsDatastreamName",
                "postmanifest-manifests-west-2");
        mFirehoseLogsDatastreamName =
            newStringConfigValue(
                "manifest_firehoseLogsDatastreamName",
                "postmanifest-logs");
        mPostManifestReplayEnabled =
                newBooleanConfigValue(
                        "manifest_manifestReplayEnabled",
                        false /* default value */);
        // Like the download path, this default is built by appending a subfolder to the external
        // storage directory path.
        mPostManifestInputFolder =
                newStringConfigValue (
                        "manifest_postManifestInputFolder",
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/com.amazon.avod/postmanifest");
        mKinesisServiceEnabled =
                newBooleanConfigValue("manifest_KinesisServiceEnabled", true /* default value */);
        mKinesisAccessKey =
                newStringConfigValue("manifest_KinesisServiceAccessKey", "" /* default value */);
        mKinesisAccessSecret =
                newStringConfigValue("manifest_KinesisServiceAccessSecret", "" /* default value */);
        mMaxBytesPerKinesisRecord =
                newIntConfigValue("manifest_MaxBytesPerKinesisRecord", 500 * 1024 /* default value */);
        mContinuousUploadEnabledForDAI =
                newBooleanConfigValue("manifest_ContinuousUploadEnabledForDAI", true);
        mExceptionUploadEnabledForDAI =
                newBooleanConfigValue("manifest_ExceptionUploadEnabledForDAI", true);
        mContinuousUploadEnabledForMultiPeriod =
                newBooleanConfigValue("manifest_ContinuousUploadEnabledForMultiPeriod", false);
        mExceptionUploadEnabledForMultiPeriod =
                newBooleanConfigValue("manifest_ExceptionUploadEnabledForMultiPeriod", true);
        mContinuousUploadEnabledForLiveLinear =
                newBooleanConfigValue("manifest_ContinuousUploadEnabledForLiveLinear", false);
        mExceptionUploadEnabledForLiveLinear =
                newBooleanConfigValue("manifest_ExceptionUploadEnabledForLiveLinear", true);
        mKinesisPostTimeWindow =
                newTimeConfigurationValue(
                        "manifest_KinesisPostTimeWindowMillis",
                        TimeSpan.fromSeconds(60.0),
                        TimeUnit.MILLISECONDS);
        // Default false; isUploadManifestsWhenBufferEnabled returns it unless the experiment
        // treatment overrides it.
        mIsUploadManifestsWhenBufferEnabled =
            newBooleanConfigValue("manifest_isUploadManifestsWhenBufferEnabled", false);

        mErrorSeverityLevelToUploadManifest =
                newIntConfigValue("manifest_errorSeverityLevelToUploadManifest", 3);
        // Default false; isUploadManifestsWhenFatalEnabled returns it unless the experiment
        // treatment overrides it.
        mIsUploadManifestsWhenFatalEnabled =
                newBooleanConfigValue("manifest_isUploadManifestsWhenFatalEnabled", false);
        mShouldEnableAdManifestCapturer =
                newBooleanConfigValue("manifest_shouldEnableAdManifestCapturer", false);
        mShouldEnableAdManifestCapturerInBeta =
                newBooleanConfigValue("manifest_shouldEnableAdManifestCapturerInBeta", true);
        // SSAI capture defaults on and CSAI capture defaults off; this class only exposes these
        // values through getters.
        mShouldCaptureSSAIManifests = newBooleanConfigValue("manifest_shouldCaptureSSAIManifests", true);
        mShouldCaptureCSAIManifests = newBooleanConfigValue("manifest_shouldCaptureCSAIManifests", false);
        mExceptionUploadEnabledForAd =
                newBooleanConfigValue("manifest_exceptionUploadEnabledForAd", true);
        mShouldUploadAllAdManifests =
                newBooleanConfigValue("manifest_shouldUploadAllAdManifests", false);
        mShouldCleanupExternalStorageDownloadPath =
                newBooleanConfigValue("manifest_shouldCleanupExternalStorageDownloadPath", true);
    }

    /**
     * Created during class initialisation, so the external storage paths in its defaults are
     * resolved at that point.
     */
    public static final ManifestCapturerConfig INSTANCE = new ManifestCapturerConfig();

    /**
     * @return true if continuous manifest upload is enabled for DAI content; otherwise, false.
     */
    public boolean getContinuousUploadEnabledForDAI() {
        return mContinuousUploadEnabledForDAI.getValue();
    }

    /**
     * @return true if continuous manifest upload is enabled for live linear content; otherwise, false.
     */
    public boolean getContinuousUploadEnabledForLiveLinear() {
        return mContinuousUploadEnabledForLiveLinear.getValue();
    }

    /**
     * @return true if continuous manifest upload is enabled for multi-period content; otherwise, false.
     */
    public boolean getContinuousUploadEnabledForMultiPeriod() {
        return mContinuousUploadEnabledForMultiPeriod.getValue();
    }

    /**
     * @return the error severity level at which manifests are uploaded
     */
    public int getErrorSeverityLevelToUploadManifest() {
        return mErrorSeverityLevelToUploadManifest.getValue();
    }

    /**
     * @return true if the app should upload any captured manifest upon any subsequent unhandled exception; otherwise, false.
     */
    public boolean getExceptionUploadEnabledForAd() {
        return mExceptionUploadEnabledForAd.getValue();
    }

    /**
     * @return true if the app should upload any captured manifest upon any subsequent unhandled exception; otherwise, false.
     */
    public boolean getExceptionUploadEnabledForDAI() {
        return mExceptionUploadEnabledForDAI.getValue();
    }

    /**
     * @return true if the app should upload any captured manifest upon any subsequent unhandled exception; otherwise, false.
     */
    public boolean getExceptionUploadEnabledForLiveLinear() {
        return mExceptionUploadEnabledForLiveLinear.getValue();
    }

    /**
     * @return true if the app should upload any captured manifest upon any subsequent unhandled exception; otherwise, false.
     */
    public boolean getExceptionUploadEnabledForMultiPeriod() {
        return mExceptionUploadEnabledForMultiPeriod.getValue();
    }

    public String getExternalStorageDownloadPath() {
        return mExternalStorageDownloadPath.getValue();
    }

    public TimeSpan getManifestCaptureTimeWindow() {
        return mManifestCaptureTimeWindow.getValue();
    }

    public boolean getManifestReplayEnabled() {
        return mPostManifestReplayEnabled.getValue();
    }

    public int getMaxBytesPerKinesisRecord() {
        return mMaxBytesPerKinesisRecord.getValue();
    }

    /**
     * @return the maximum number of most recently captured manifests to upload upon an unhandled exception.
     */
    public int getMaxHistoricalManifestsToUpload() {
        return mMaxHistorialManifestsToUpload.getValue();
    }

    public String getPostManifestInputFolder() {
        return mPostManifestInputFolder.getValue();
    }

    public boolean getShouldCleanupExternalStorageDownloadPath() {
        return mShouldCleanupExternalStorageDownloadPath.getValue();
    }

    /**
     * A check on whether the app should be configured right now to continuously upload captured manifests.
     *
     * @return True in beta or if continuous upload is enabled for any of the given manifest types, false otherwise.
     */
    public boolean isContinuousUploadEnabled(boolean isLiveLinear, boolean isMultiPeriod, boolean isDAI) {
        // Beta builds short-circuit to true before any per-type switch is read.
        if (BetaConfigProvider.getInstance().provideBetaConfig().isBeta()) {
            return true;
        }

        // Each check needs both the switch and the matching type flag. With the defaults, a live
        // linear stream gives linearCheck false because its switch defaults to false, so outside
        // beta only DAI content uploads continuously.
        boolean linearCheck = getContinuousUploadEnabledForLiveLinear() && isLiveLinear;
        boolean multiPeriodCheck = getContinuousUploadEnabledForMultiPeriod() && isMultiPeriod;
        boolean daiCheck = getContinuousUploadEnabledForDAI() && isDAI;

        // The checks are combined with OR, so one enabled matching type is enough, and all type
        // flags false gives false.
        return linearCheck || multiPeriodCheck || daiCheck;
    }

    public boolean isCrashboardsUploadEnabled() {
        return mIsCrashboardsUploadEnabled.getValue();
    }

    /**
     * A check on whether the app should be configured right now to upload any captured manifest upon any subsequent unhandled exception.
     *
     * @return True if the app should be configured to upload any captured manifest upon any subsequent unhandled exception, false otherwise.
     */
    public boolean isExceptionUploadEnabled(boolean isLiveLinear, boolean isMultiPeriod, boolean isDAI, boolean isAd) {
        // As with continuous upload, beta builds return true before any switch is consulted.
        if (BetaConfigProvider.getInstance().provideBetaConfig().isBeta()) {
            return true;
        }

        // With the defaults, a non-live stream that is neither DAI nor multi-period and has no
        // captured ad manifest gives false, even though all four switches are on, because every
        // type flag is false.
        boolean linearCheck = getExceptionUploadEnabledForLiveLinear() && isLiveLinear;
        boolean multiPeriodCheck = getExceptionUploadEnabledForMultiPeriod() && isMultiPeriod;
        boolean daiCheck = getExceptionUploadEnabledForDAI() && isDAI;
        // isAd is the capturer's record that an ad manifest was captured since its last drain.
        boolean adCheck = getExceptionUploadEnabledForAd() && isAd;

        return linearCheck || multiPeriodCheck || daiCheck || adCheck;
    }

    public boolean isExternalStorageDownloadEnabled() {
        return mIsExternalStorageDownloadEnabled.getValue();
    }

    public boolean isKinesisUploadEnabled() {
        return mIsKinesisUploadEnabled.getValue();
    }

    /**
     * @return true if the app should be configured to capture manifests in the first place, false otherwise.
     */
    public boolean isManifestCaptureEnabled() {
        return mIsManifestCaptureEnabled.getValue();
    }

    /**
     * The config value can be overridden using
     * Weblab = AIVPLAYERS_243004
     */
    public boolean isUploadManifestsWhenBufferEnabled() {
        // Treatment T1 of the experiment forces the feature on; any other treatment falls back to
        // the config value.
        final MobileWeblab weblab =
        PlaybackWeblabs.getPlaybackWeblabs()
                .get(
                        "AIVPLAYERS_243004");
        if (WeblabTreatment.T1.equals(weblab.getCurrentTreatment())) {
            DLog.logf("Buffering based PostManifest enabled by weblab %s", "AIVPLAYERS_243004");
            return true;
        }

        // The config value is read twice, once for the log message and once for the result.
        DLog.logf("Buffering based PostManifest %s by config", (isUploadManifestsWhenBufferEnabledViaConfig() ? "enabled" : "disabled"));
        return isUploadManifestsWhenBufferEnabledViaConfig();
    }

    public boolean isUploadManifestsWhenBufferEnabledViaConfig() {
        return mIsUploadManifestsWhenBufferEnabled.getValue();
    }

    /**
     * The config value can be overridden using
     * Weblab = AIVPLAYERS_250630
     */
    public boolean isUploadManifestsWhenFatalEnabled() {
        final MobileWeblab weblab =
                PlaybackWeblabs.getPlaybackWeblabs()
                        .get("AIVPLAYERS_250630");
        // A missing experiment falls through to the config value.
        if (weblab != null) {
            if (WeblabTreatment.T1.equals(weblab.getCurrentTreatment())) {
                DLog.logf("Fatal based PostManifest enabled by weblab %s", "AIVPLAYERS_250630");
                return true;
            }
        }

        DLog.logf("Fatal based PostManifest %s by config", isUploadManifestsWhenFatalEnabledViaConfig() ? "enabled" : "disabled");
        return isUploadManifestsWhenFatalEnabledViaConfig();
    }

    public boolean isUploadManifestsWhenFatalEnabledViaConfig() {
        return mIsUploadManifestsWhenFatalEnabled.getValue();
    }

    public boolean shouldCaptureCSAIManifests() {
        return mShouldCaptureCSAIManifests.getValue();
    }

    public boolean shouldCaptureSSAIManifests() {
        return mShouldCaptureSSAIManifests.getValue();
    }

    public boolean shouldEnableAdManifestCapturer() {
        /* Requires Weblab = SSAI_UPLOAD_AD_MANIFEST_TO_S3_343261 in treatment T1 */
        final MobileWeblab mobileWeblab =
                PlaybackWeblabs.getPlaybackWeblabs().get("SSAI_UPLOAD_AD_MANIFEST_TO_S3_343261");
        // The experiment must be present and in treatment T1; otherwise the capturer stays off
        // whatever the config says.
        boolean shouldEnableAdManifestCapturerWeblabOverride =
                (mobileWeblab != null && mobileWeblab.getCurrentTreatment().equals(WeblabTreatment.T1));

        // Example: in beta with the default config the beta switch makes the left side true, but
        // without treatment T1 the result is false. With T1 outside beta, the result depends on
        // mShouldEnableAdManifestCapturer, which defaults to false.
        return (mShouldEnableAdManifestCapturer.getValue() || shouldEnableAdManifestCapturerInBeta()) && shouldEnableAdManifestCapturerWeblabOverride;
    }

    public boolean shouldEnableAdManifestCapturerInBeta() {
        // Needs both the switch and a beta build.
        return mShouldEnableAdManifestCapturerInBeta.getValue() &&
                (BetaConfigProvider.getInstance().provideBetaConfig().isBeta());
    }

    public boolean shouldUploadAllAdManifest() {
        return mShouldUploadAllAdManifests.getValue();
    }

    /**
     * Backs ManifestCapturer's upload-all check for live streams.
     */
    public boolean uploadAllManifests() { return mUploadAllManifests.getValue(); }
}
