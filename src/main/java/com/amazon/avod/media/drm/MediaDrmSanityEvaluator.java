package com.amazon.avod.media.drm;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.os.Build;
import android.view.Display;

import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.support.AvailabilityCode;
import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.media.playback.support.RendererSchemeResolverConfig;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.drm.DrmSecurityLevel;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A class to evaluate if the {@link MediaDrm} stack has an uninterrupted control flow when used for operations relevant
 * for Video-on-Demand domains.
 */
public class MediaDrmSanityEvaluator {


    /**
     * Private callable for handling MediaDrm sanity evaluation logic.
      */
    private static class DrmSanityEvaluationTask implements Callable<AvailabilityStatus>
    {
      /**
       * Only WIDEVINE is told apart below; every other scheme is reported with the PlayReady
       * codes.
       */
      private final DrmScheme mDrmScheme;
      private final Context mContext;

      private DrmSanityEvaluationTask(final DrmScheme drmScheme, final Context context) {
          this.mDrmScheme = drmScheme;
          this.mContext = context;
      }

      @Override
      public AvailabilityStatus call() {
        // Candidate UUIDs are tried in list order and the first one MediaDrm supports is used; an
        // empty list ends as scheme-unsupported.
        final List<UUID> schemes = MediaDefaultConfiguration.getInstance().getCryptoSchemes(mDrmScheme);
        MediaDrm mediaDrm = null;
        byte[] sessionId = null;
        // Stays Integer.MAX_VALUE when the HDCP query is skipped, below API 28 or when disabled by
        // config, and that value is what gets reported as available.
        int maxHdcpLevel = Integer.MAX_VALUE;

            try {

                UUID supportedCryptoScheme = null;

                for (final UUID scheme : schemes) {
                    if (MediaDrm.isCryptoSchemeSupported(scheme)) {
                        supportedCryptoScheme = scheme;
                        break;
                    }
                }

                if (supportedCryptoScheme == null) {
                    DLog.warnf(
                            "%s not supported by MediaDrm on this platform!",mDrmScheme);
                    if (mDrmScheme == DrmScheme.WIDEVINE) {
                        return new AvailabilityStatus(AvailabilityCode.WIDEVINE_DRM_SCHEME_UNSUPPORTED);
                    } else {
                        return new AvailabilityStatus(AvailabilityCode.PLAYREADY_DRM_SCHEME_UNSUPPORTED);
                    }
                }

                mediaDrm = new MediaDrm(supportedCryptoScheme);

                // Provisioning failures surface as DrmLicensingException and are caught by the
                // outer handler as DRM_UNPROVISIONED, not as a general sanity failure.
                try {
                    // This call can throw *NotProvisionedException* citing that the *devices DRM certificates have not yet been
                    // provisioned.* If it does so, system provisioning must be attempted.
                    sessionId = mediaDrm.openSession();

                    // MediaDrm.getMaxHdcpLevel exists only from Android P (API 28), so older
                    // platforms must not reach this call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                            MediaDefaultConfiguration.getInstance().isMediaDrmHdcpLevelEvaluationEnabled()) {
                        maxHdcpLevel = mediaDrm.getMaxHdcpLevel();
                    }
                } catch (final NotProvisionedException npe) {
                    WidevineFieldProvisioner.handleNotProvisionedException(mediaDrm);
                }

              // Decide if the current rendering device is qualified
              if (mDrmScheme == DrmScheme.WIDEVINE) {
                  // This reads the property from the MediaDrm instance itself, so it also runs
                  // when provisioning was just performed and no session was opened.
                  final DrmSecurityLevel securityLevel = DrmSecurityLevel.fromSecurityLevelString(mediaDrm.getPropertyString("securityLevel"));
                  // Anything other than L1, including a value the parser does not recognise, makes
                  // Widevine unavailable.
                  if (securityLevel != DrmSecurityLevel.LEVEL_1) {
                      DLog.warnf("MediaDrm with %s not supported because security level: %s, is not L1", mDrmScheme, securityLevel);
                      return new AvailabilityStatus(AvailabilityCode.DRM_INSUFFICIENT_SECURITY_LEVEL);
                  }
              }

            } catch (final DrmLicensingException drmLicensingException) {
                // Field provisioning is disabled or failed.
                DLog.warnf("MediaDrm with %s not supported because MediaDrm threw exception: %s during provisioning", mDrmScheme, drmLicensingException);
                return new AvailabilityStatus(AvailabilityCode.DRM_UNPROVISIONED);
            } catch (final Exception e) {
                // Any other failure while exercising MediaDrm.
                DLog.warnf("MediaDrm with %s not supported because MediaDrm threw exception: %s", mDrmScheme, e);
                return new AvailabilityStatus(AvailabilityCode.DRM_SANITY_FAILURE);
            } finally {
                // Cleanup runs on every return path above, including the early returns; failures
                // here are only logged so they cannot replace the status already chosen.
                if (mediaDrm != null) {
                    try {
                        // A session is closed only if one was opened; when openSession threw,
                        // sessionId is still null.
                        if (sessionId != null) {
                            mediaDrm.closeSession(sessionId);
                        }
                        mediaDrm.release();
                    } catch (final Exception e) {
                        DLog.warnf("DrmSanityEvaluationTask for %s encountered exception during cleanup %s", mDrmScheme, e);
                    }
                }
            }
            // The default display must be secure and support protected buffers; this check is configurable.
            if (MediaDefaultConfiguration.getInstance().isDisplaySecurityFlagEvaluationEnabled()) {
                final DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
                final Display display = displayManager != null ? displayManager.getDisplay(Display.DEFAULT_DISPLAY) : null;
                // With no display service or no default display the check is skipped and the
                // result stays available.
                if (display != null) {
                    final int displayFlags = display.getFlags();
                    final String displayName = display.getName();
                    // Both flags are required; a display that is secure but lacks protected-buffer
                    // support still fails.
                    final boolean found = ((displayFlags & Display.FLAG_SUPPORTS_PROTECTED_BUFFERS) == Display.FLAG_SUPPORTS_PROTECTED_BUFFERS && (displayFlags & Display.FLAG_SECURE) == Display.FLAG_SECURE);
                    if (!found) {
                        DLog.warnf("MediaCodecMediaDrm renderer scheme with %s not supported because of insufficient display security for HD content rendering, displayFlags: %s displayName: %s", mDrmScheme, displayFlags, displayName);
                        return new AvailabilityStatus(AvailabilityCode.DISPLAY_INSUFFICIENT_SECURITY_FLAGS);

                    } else {
                        DLog.logf("Display secure for HD content rendering, displayFlags: %s displayName: %s", displayFlags, displayName);
                    }
                }
            }
          return new AvailabilityStatus(AvailabilityCode.AVAILABLE, maxHdcpLevel, false);
      }
    }

    /**
     * Evaluate if the DRM layer for a given {@link DrmScheme} is available and working correctly for Playback, by instantiating a MediaDrm
     * instance for the given drm scheme and "sanity checking" various DRM specific components by calling the
     * MediaDrm APIs
     *
     * In turn this leverages DRM systems that get exercised during content playback. A success for this should mean
     * playback is "possible", barring device misbehaviors and false results which will be flagged by playback errors.
     *
     * See {@link AvailabilityCode} for various playback sanity conditions which can impact playback based on DRM behavior
     *
     * @param drmScheme the {@link DrmScheme} for which DRM capabilities are seeked
     * @param context used to look up the display service
     * @return the {@link AvailabilityStatus} resulting from the evaluation
     */
    public static AvailabilityStatus evaluateDrmSanity(final DrmScheme drmScheme, Context context) {
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        Preconditions.checkNotNull(context, "context");

        // Both early exits report AVAILABLE without ever touching MediaDrm.
        if (!RendererSchemeResolverConfig.getInstance().isMediaDrmSanityEvaluatorEnabled()) {
            DLog.logf("Skipping Drm sanity evaluation as it is disabled by server config.");
            return new AvailabilityStatus(AvailabilityCode.AVAILABLE);
        }

        if (RendererSchemeResolverConfig.getInstance().isEmulator()) {
            DLog.logf("Skipping Drm sanity evaluation as the underlying platform is an emulator.");
            return new AvailabilityStatus(AvailabilityCode.AVAILABLE);
        }

        // A single-thread executor is created per call so the MediaDrm work can be bounded by a
        // timeout on the caller's thread.
        final ScheduledExecutorService executor = ScheduledExecutorBuilder
                .newBuilderFor(MediaDrmSanityEvaluator.class)
                .withProfilerTraceLevel(Profiler.TraceLevel.VERBOSE)
                .withFixedThreadPoolSize(1)
                .build();

        final Future<AvailabilityStatus> future = executor.submit(new DrmSanityEvaluationTask(drmScheme, context));
        try {
            // The caller blocks for at most the configured timeout. On timeout the task is not
            // cancelled, so it may still be running after this returns.
            return future.get(MediaDefaultConfiguration.getInstance().getSanityEvaluationTimeoutMillis(), TimeUnit.MILLISECONDS);
        } catch (final TimeoutException | InterruptedException | ExecutionException e) {
            // Timeouts, interruptions and task failures are all reported as a sanity timeout.
            final AvailabilityStatus availabilityStatus = new AvailabilityStatus(AvailabilityCode.DRM_SANITY_TIMEOUT);
            DLog.warnf("MediaDrm %s sanity check timed out due to: %s", drmScheme, e);
            return availabilityStatus;
        } finally {
            // shutdown lets a still-running task finish and release its MediaDrm, while stopping
            // the executor from taking new work.
            executor.shutdown();
        }
    }

}
