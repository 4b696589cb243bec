/*
 * Collects downloaded manifests and hands batches of them to a ManifestUploader for diagnostics.
 * capture decodes a manifest on the executor and keeps it as the latest main or ad payload.
 * uploadInternal later moves those payloads into a bounded queue and passes a copy of the queue to
 * the uploader, then clears it, when an exception or an upload-all setting calls for it.
 * captureParsedData, uploadFromContinuousTimeout and uploadFromException decide when a drain is
 * attempted, by matching the latest manifest's DAI, multi-period and live state against
 * ManifestCapturerConfig. Public entry points take mManifestCapturerMutex, while the payload work
 * runs later in tasks on mManifestCapturerExecutorService.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import android.os.Environment;

import com.amazon.avod.config.HttpClientConfig;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.EvictingQueue;
import com.google.common.collect.Lists;
import com.google.common.io.Closer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Manifest capture system. Allows for capturing of manifests for diagnostic purposes.
 */
public class ManifestCapturer implements ManifestCapturerInterface {

    private final ManifestUploader mManifestUploader;
    private final ScheduledExecutorService mManifestCapturerExecutorService;
    /**
     * Rate-limits the continuous uploads started by captureParsedData; it is checked and recorded
     * only while the mutex is held.
     */
    private final SlidingWindowEventTracker mSlidingWindowEventTracker;
    /**
     * Guards the public entry points. Java monitors are reentrant, so the nested synchronized
     * blocks in uploadFromContinuousTimeout and uploadInternal do not block a caller that already
     * holds it.
     */
    private final Object mManifestCapturerMutex;
    private final ManifestCapturerConfig mManifestCapturerConfig;
    private final HttpClientConfig mHttpClientConfig;
    /**
     * Fixed at construction from the video specification, and the only live-stream signal used by
     * latestManifestIsLiveLinear and shouldUploadAllLiveManifest.
     */
    private final boolean mIsLiveStream;

    // Internal
    private boolean mIsEnabled;
    /**
     * Cleared by each capture task and set by captureParsedData; together with
     * mIsLatestManifestIsDAI it picks which per-type upload settings apply.
     */
    private boolean mIsLatestManifestIsMultiPeriod = false;
    private boolean mIsLatestManifestIsDAI = false;

    // Manifest upload
    private PostManifestPayload mLatestMainManifest;
    /**
     * Slot for the manifest captured under the URL string AdManifest; uploadInternal empties it
     * when it queues the payload.
     */
    private PostManifestPayload mAdManifest;
    /**
     * Bounded history of payloads awaiting upload. When the queue is full, adding a payload evicts
     * the oldest, so with capacity 2 queuing a third payload drops the first.
     */
    final EvictingQueue<PostManifestPayload> mManifests;
    private boolean mHasAdManifest;

    /**
     * Injection constructor: numberOfManifestsToKeep sets the eviction queue's capacity, and every
     * collaborator is null-checked. The live flag is copied once here, so it does not follow later
     * changes to the specification.
     */
    ManifestCapturer(final ManifestUploader manifestUploader,
                     final int numberOfManifestsToKeep,
                     final boolean isManifestCaptureEnabled,
                     final ScheduledExecutorService scheduledExecutorService,
                     final SlidingWindowEventTracker slidingWindowEventTracker,
                     final HttpClientConfig httpClientConfig,
                     final ManifestCapturerConfig manifestCapturerConfig,
                     final VideoSpecification videoSpecification) {
        mManifestUploader = Preconditions.checkNotNull(manifestUploader, "manifestUploader");
        mManifestCapturerExecutorService =
                Preconditions.checkNotNull(scheduledExecutorService, "scheduledExecutorService");
        mSlidingWindowEventTracker =
                Preconditions.checkNotNull(slidingWindowEventTracker, "slidingWindowEventTracker");
        mManifests = EvictingQueue.create(numberOfManifestsToKeep);
        mIsEnabled = isManifestCaptureEnabled;
        mHttpClientConfig = Preconditions.checkNotNull(httpClientConfig, "httpClientConfig");
        mManifestCapturerMutex = new Object();
        mManifestCapturerConfig =
                Preconditions.checkNotNull(manifestCapturerConfig, "manifestCapturerConfig");
        mIsLiveStream = Preconditions.checkNotNull(videoSpecification, "videoSpecification").isLiveStream();
    }

    /**
     * Production constructor: wires the shared config singleton, an executor with one thread so
     * capture and upload tasks never run at the same time, and a tracker built from the configured
     * capture time window.
     */
    public ManifestCapturer(final ManifestUploader manifestUploader, final VideoSpecification videoSpecification) {
        this(   manifestUploader,
                ManifestCapturerConfig.INSTANCE.getMaxHistoricalManifestsToUpload(),
                ManifestCapturerConfig.INSTANCE.isManifestCaptureEnabled(),
                ScheduledExecutorBuilder.newBuilderFor("ManifestCapturer")
                        .withFixedThreadPoolSize(1)
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                        .build(),
                new SlidingWindowEventTracker(ManifestCapturerConfig.INSTANCE.getManifestCaptureTimeWindow(), 1),
                HttpClientConfig.getInstance(),
                ManifestCapturerConfig.INSTANCE,
                videoSpecification);
    }

    private boolean latestManifestIsDAI() {
        return mIsLatestManifestIsDAI;
    }

    /**
     * Live linear means a live stream whose latest manifest is neither DAI nor multi-period. For
     * example, live with multi-period true gives false, so the live-linear upload settings then do
     * not apply.
     */
    private boolean latestManifestIsLiveLinear() {
        return mIsLiveStream && !latestManifestIsDAI() && !latestManifestIsMultiPeriod();
    }

    private boolean latestManifestIsMultiPeriod() {
        return mIsLatestManifestIsMultiPeriod;
    }

    /**
     * Debug aid that overwrites one fixed file in the external storage directory with the given
     * text as UTF-8, so only the most recent logged manifest is kept. Write and close failures are
     * logged separately and never thrown, and null text writes nothing.
     */
    private void logManifest(final String manifestXml) {
        if (!mIsEnabled) {
            return;
        }

        if (manifestXml != null) {
            // Closer closes the stream in the finally block even when the write throws.
            Closer qualityReportFileCloser = Closer.create();
            try {
                final FileOutputStream outputStream = qualityReportFileCloser.register(
                        new FileOutputStream(
                                new File(
                                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                                        "LatestManifestXml.txt")));
                outputStream.write(manifestXml.getBytes("UTF-8"));
            } catch (final IOException ioException) {
                DLog.errorf("Fail to log manifest to local storage. Error: %s", ioException.getMessage());
            } finally {
                try {
                    qualityReportFileCloser.close();
                } catch (final IOException ioException) {
                    DLog.logf("Could not close instance of FileOutputStream: %s", ioException);
                }
            }
        }
    }

    /**
     * True only when an ad manifest was captured since the last drain and the config asks for
     * every ad manifest to be uploaded.
     */
    private boolean shouldUploadAllAdManifest() {
        return mHasAdManifest && mManifestCapturerConfig.shouldUploadAllAdManifest();
    }

    /**
     * Live streams upload on every drain while the upload-all setting is on, which it is by
     * default.
     */
    private boolean shouldUploadAllLiveManifest() {
        return mIsLiveStream && mManifestCapturerConfig.uploadAllManifests();
    }

    /**
     * Host applications can use this method to capture client-side generated manifests.  The
     * manifests can be uploaded later in case of playback errors.
     *  @param manifestPullTimestamp The approximate time the manifest was pulled.
     * @param byteBuffer The manifest buffer.
     * @param consumptionId The consumption ID of the current playback.
     * @param deviceTypeId The device type ID making the request.
     * @param manifestUrl The URL this manifest was retrieved from.
     * @param isDAI true if DAI, false otherwise
     * @param responseHeaders http response headers from manifest request
     */
    @Override
    public void capture(
            final long manifestPullTimestamp,
            final ByteBuffer byteBuffer,
            final String consumptionId,
            final String deviceTypeId,
            final String manifestUrl,
            final boolean isDAI,
            final Map<String, List<String>> responseHeaders) {
        // The enabled check and the scheduling both happen under the mutex, so no capture task is
        // scheduled after shutdown has cleared mIsEnabled.
        synchronized (mManifestCapturerMutex) {
            if (!mIsEnabled) {
                return;
            }

            Preconditions.checkNotNull(manifestUrl, "url");
            Preconditions.checkNotNull(byteBuffer, "manifest");

            // Decoding and bookkeeping run on the executor, so capture returns at once. The task
            // reads byteBuffer later, so its contents must stay unchanged until the task has run.
            mManifestCapturerExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    String manifestStr;
                    try {
                        // Decoding reads the buffer from its position to its limit and advances
                        // the position.
                        manifestStr = Charset.forName("UTF-8").decode(byteBuffer).toString();
                        if (mHttpClientConfig.getEnableLatestManifestLogging()) {
                            logManifest(String
                                    .format(Locale.US, "%s%n%s", manifestUrl, manifestStr));
                        }
                    } catch (final Exception ex) {
                        // A failure in decoding or in the logging step discards the decoded text,
                        // but a payload is still built so the URL, timestamp and headers are kept.
                        DLog.exceptionf(ex, "Error decoding manifest XML");
                        manifestStr = "";
                    }

                    PostManifestPayload manifestPayload = PostManifestPayload.generate(
                            manifestPullTimestamp,
                            manifestStr,
                            consumptionId,
                            deviceTypeId,
                            manifestUrl,
                            responseHeaders);
                    // These flags describe the most recent manifest of any kind; the multi-period
                    // flag is reset here and set again by captureParsedData.
                    mIsLatestManifestIsDAI = isDAI;
                    mIsLatestManifestIsMultiPeriod = false;
                    // The URL string AdManifest marks an ad manifest, which goes to its own slot
                    // and records that an ad was seen. Any other URL replaces the latest main
                    // manifest, so only the newest main manifest between drains survives.
                    if (manifestUrl.equals("AdManifest")) {
                        mAdManifest = manifestPayload;
                        mHasAdManifest = true;
                    } else {
                        mLatestMainManifest = manifestPayload;
                    }
                }
            }, 0, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Records information parsed from the last manifest.
     *
     * @param isMultiPeriod true if multiperiod manifest, false otherwise
     */
    @Override
    public void captureParsedData(
            boolean isMultiPeriod) {
        // Each call records at most one tracker event, and once the tracker reports its threshold
        // reached, continuous uploads are skipped until it reports otherwise.
        synchronized (mManifestCapturerMutex) {
            mIsLatestManifestIsMultiPeriod = isMultiPeriod;
            if (!mSlidingWindowEventTracker.isEventCountGreaterThanOrEqualToThreshold()) {
                // Continuous uploads are limited by the sliding window threshold; exception uploads are not.
                mSlidingWindowEventTracker.recordEvent(TimeSpan.now());
                uploadFromContinuousTimeout();
            }
        }
    }

    @Override
    public void shutdown() {
        // Clearing mIsEnabled under the mutex stops capture and uploadInternal from scheduling new
        // tasks, and the executor's shutdown stops it accepting new submissions.
        synchronized (mManifestCapturerMutex) {
            mIsEnabled = false;
            mManifestCapturerExecutorService.shutdown();
        }
    }

    /**
     * Drains the pending payloads without checking the per-type upload settings; an upload then
     * happens only if one of uploadInternal's upload-all conditions holds.
     */
    @Override
    public void uploadAdManifest() {
        synchronized (mManifestCapturerMutex) {
            uploadInternal(null);
        }
    }

    /**
     * Also called from captureParsedData while the mutex is held. It passes no exception, so
     * uploadInternal uploads only under an upload-all setting and otherwise just queues the
     * payloads.
     */
    public void uploadFromContinuousTimeout() {
        synchronized (mManifestCapturerMutex) {
            // Upload only if continuous upload is enabled for the latest manifest type
            if (mManifestCapturerConfig.isContinuousUploadEnabled(
                    latestManifestIsLiveLinear(),
                    latestManifestIsMultiPeriod(),
                    latestManifestIsDAI())) {
                uploadInternal(null);
            }
        }
    }

    /**
     * Upload {@code exceptionTriggeringUpload} attached manifests that were gathered by this object.
     *
     * @param exceptionTriggeringUpload The exception that caused the upload.
     */
    @Override
    public void uploadFromException(final Exception exceptionTriggeringUpload) {
        // Passing mHasAdManifest lets a captured ad manifest enable the upload even when the main
        // manifest's type would not.
        synchronized (mManifestCapturerMutex) {
            Preconditions2.checkNotNullWeakly(
                    exceptionTriggeringUpload, "exceptionTriggeringUpload");
            // Upload if exception uploading is configured for the latest manifest type or a captured ad manifest
            if (mManifestCapturerConfig.isExceptionUploadEnabled(
                    latestManifestIsLiveLinear(),
                    latestManifestIsMultiPeriod(),
                    latestManifestIsDAI(),
                    mHasAdManifest)) {
                uploadInternal(exceptionTriggeringUpload);
            }
        }
    }

    /**
     * Schedules a drain task, so the slots and the queue are read and changed on the executor
     * thread rather than on the caller's thread.
     */
    private void uploadInternal(final Exception exceptionTriggeringUpload) {
        synchronized (mManifestCapturerMutex) {
            if (!mIsEnabled) {
                return;
            }

            mManifestCapturerExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    // Attaches the triggering exception before queuing, then empties the slot so
                    // the same payload is never queued twice.
                    if (mLatestMainManifest != null) {
                        if (null != exceptionTriggeringUpload) {
                            mLatestMainManifest.setException(exceptionTriggeringUpload);
                        }
                        mManifests.add(mLatestMainManifest);
                        mLatestMainManifest = null;
                    }

                    if (mAdManifest != null) {
                        if (null != exceptionTriggeringUpload) {
                            mAdManifest.setException(exceptionTriggeringUpload);
                        }
                        mManifests.add(mAdManifest);
                        mAdManifest = null;
                    }

                    // Only logs; when an exception is given, the upload below still runs, with an
                    // empty list.
                    if (null != exceptionTriggeringUpload && mManifests.size() == 0) {
                        DLog.exceptionf(exceptionTriggeringUpload,
                                "Tried to upload manifest for this exception but there is no manifest captured");
                    }

                    // Without an exception and without an upload-all setting, payloads stay
                    // queued, bounded by eviction, until a later drain uploads them. For example,
                    // a non-live stream with no ad manifest and a null exception leaves both
                    // upload-all checks false, so nothing is sent.
                    if ((null != exceptionTriggeringUpload) || shouldUploadAllLiveManifest() || shouldUploadAllAdManifest()) {
                        // Copies the queue so that clearing it afterwards does not change the list
                        // handed to the uploader.
                        mManifestUploader.upload(Lists.newArrayList(mManifests));
                        mManifests.clear();
                        // Resets the ad marker so shouldUploadAllAdManifest and
                        // uploadFromException stop treating an ad as pending.
                        mHasAdManifest = false;
                    }
                }
            }, 0, TimeUnit.MILLISECONDS);
        }
    }
}
