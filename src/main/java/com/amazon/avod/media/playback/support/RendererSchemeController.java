package com.amazon.avod.media.playback.support;

import android.content.Context;

import com.amazon.avod.media.framework.MediaSystemSharedPrefs;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyProfileName;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Controller responsible for tracking all availability, supported profile, auto scheme resolution and others related to
 * {@link RendererScheme}s.
 */
public class RendererSchemeController {
    private final Object mMutex = new Object();
    private boolean mIsAutoSchemeResolutionEnabled;
    /**
     * Non-null only after initialize(); every public getter checks this field to enforce that
     * order, and initialize() refuses to run a second time once it is set.
     */
    private ImmutableList<RendererScheme> mOrderedRendererSchemes;
    private AutoEvalCanaryPolicy mCanaryPolicy;
    private MediaSystemSharedPrefs mMediaSystemSharedPrefs;
    /**
     * Filled once during initialize() and never changed afterwards; blocked schemes stay in this
     * set, so it lists every hardware accelerated type in the list.
     */
    private Set<RendererSchemeType> mHardwareAcceleratedRendererSchemes = new HashSet<>();
    /**
     * Mirrors the "FAIL" entries persisted in shared prefs under each scheme type's name; it is
     * changed only under mMutex.
     */
    private Set<RendererSchemeType> mBlockedRendererSchemes = new HashSet<>();

    /**
     * Applies the supported profile of the first non blocked renderer scheme that has one, if auto scheme
     * resolution is enabled.
     */
    private void checkAndApplyProfileOverride() {
        if (mIsAutoSchemeResolutionEnabled) {
            // The list order is the priority order, so the first unblocked scheme that reports a
            // profile wins and later ones are ignored.
            for (final RendererScheme rendererScheme : mOrderedRendererSchemes) {
                final AvailabilityStatus availabilityStatus = rendererScheme.getAvailabilityStatus();
                final ThirdPartyProfileName supportedProfile = availabilityStatus.getSupportedProfile();
                // A blocked scheme is skipped even when it has a profile. If no scheme qualifies,
                // the existing device profile override is left as it is.
                if (!mBlockedRendererSchemes.contains(rendererScheme.getSchemeType()) && (supportedProfile != null)) {
                    DLog.logf("Applying automatically resolved profile %s from %s renderer scheme,", supportedProfile, rendererScheme.getSchemeType());
                    ThirdPartyConfigurationProfile.getInstance().overrideDeviceProfile(supportedProfile);
                    break;
                }
            }
        }
    }

    /**
     * Determines and returns whether a canary result has already been persisted.
     */
    private boolean hasAutoEvalCanaryPhaseElapsed() {
        // Anything other than exactly "PASS" or "FAIL", including a missing value, counts as the
        // canary phase still running.
        final String canaryEvaluation = mMediaSystemSharedPrefs.readFromPrefs("AutoEvalCanaryEvaluation");
        return "PASS".equals(canaryEvaluation) || "FAIL".equals(canaryEvaluation);
    }

    /**
     * Notifies failure or success event to {@link #mCanaryPolicy}. If there is a need to execute pass or fail
     * then it will persist it in shared prefs and return true.
     */
    private boolean notifyAutoEvalCanaryPlaybackEventInternal(@Nullable final MediaException failureCause) {
        if (shouldHandleCanaryEvent(failureCause)) {
            // Each event is recorded before the policy is asked whether to act, so the event that
            // triggers the action is already counted.
            mCanaryPolicy.recordEvent(failureCause);
            if (mCanaryPolicy.shouldExecuteAction(failureCause)) {
                // The outcome follows the event kind alone: a null cause (success event) writes
                // PASS and any failure writes FAIL.
                final boolean success = failureCause == null;
                DLog.warnf("AutoEvalCanary: %s, event: %s, policy: %s",
                        success ? "PASS" : "FAIL",
                        failureCause,
                        mCanaryPolicy.getPolicyNote());
                // Once this is written, hasAutoEvalCanaryPhaseElapsed() returns true, and every
                // later event is ignored for as long as the pref keeps that value.
                setAutoEvalCanaryResult(success);
                return true;
            }
        }
        return false;
    }

    /**
     * Persists the auto eval canary result in {@link MediaSystemSharedPrefs}.
     */
    private void setAutoEvalCanaryResult(final boolean isPass) {
        mMediaSystemSharedPrefs.writeToPrefs("AutoEvalCanaryEvaluation", isPass ? "PASS" : "FAIL");
    }

    /**
     * Returns whether auto eval canary event should be handled by {@link #mCanaryPolicy} or not.
     */
    private boolean shouldHandleCanaryEvent(@Nullable final MediaException failureCause) {
        // Evaluation is cheapest first; the pref read is last, so storage is only touched when the
        // other conditions already hold.
        return mIsAutoSchemeResolutionEnabled
                && isHardwareAcceleratedSchemeAvailable(false)
                && mCanaryPolicy.shouldHandle(failureCause)
                && !hasAutoEvalCanaryPhaseElapsed();
    }

    /**
     * Blocks or unblocks a renderer scheme and persists its status.
     *
     * @param failureCause {@link MediaException} null for a user toggle and non-null for other availability change triggers.
     * @param rendererSchemeType {@link RendererSchemeType} the renderer scheme for which the api is being called.
     * @param isSchemeBlocked whether to set renderer scheme status to block or unblock.
     * @return whether the status changed for a MediaCodec MediaDrm or OMX.IL renderer scheme.
     */
    public boolean changeRendererSchemeStatus(@Nullable final MediaException failureCause,
                                              @Nonnull final RendererSchemeType rendererSchemeType,
                                              final boolean isSchemeBlocked) {
        synchronized (mMutex) {
            // This check is outside the synchronized block's guarded state on purpose only in the
            // sense that it reads the field; it throws IllegalStateException before initialize().
            Preconditions.checkState(mOrderedRendererSchemes != null,
                    "Cannot call changeRendererSchemeStatus() until initialize() completes.");
            Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
            // We do not support changing the status of the VisualOn scheme
            if (rendererSchemeType == RendererSchemeType.VISUAL_ON) {
                return false;
            }

            // Do not make any changes if the status of rendererSchemeType did not change.
            final boolean isSchemeStatusChanged = isSchemeBlocked != mBlockedRendererSchemes.contains(rendererSchemeType);
            if (isSchemeStatusChanged) {
                final String status = isSchemeBlocked ? "FAIL" : "PASS";
                DLog.warnf("Renderer scheme status changed %s -> %s, trigger: %s", rendererSchemeType, status, failureCause == null ? "USER_TOGGLE" : failureCause);
                // The pref is written before the in-memory set changes, so the status survives a
                // restart and is reloaded by initialize().
                mMediaSystemSharedPrefs.writeToPrefs(rendererSchemeType.name(), status);

                if (isSchemeBlocked) {
                    mBlockedRendererSchemes.add(rendererSchemeType);
                } else {
                    mBlockedRendererSchemes.remove(rendererSchemeType);
                }

                // Check and apply new profile override following this renderer scheme status change.
                checkAndApplyProfileOverride();

                // True only for these two types; other scheme types still get persisted and
                // re-profiled but report false.
                return rendererSchemeType == RendererSchemeType.MEDIACODEC_MEDIADRM || rendererSchemeType == RendererSchemeType.OMXIL;
            }
            // The status of rendererSchemeType did not change.
            return false;
        }
    }

    /**
     * Returns list of hardware accelerated renderer schemes available (including blocked renderer schemes).
     */
    public Set<RendererSchemeType> getHardwareAcceleratedRendererSchemes() {
        Preconditions.checkState(mOrderedRendererSchemes != null,
                "Cannot call getOrderedRendererSchemes() until initialize() completes.");
        // The live mutable set is returned, not a copy, and this read is not taken under mMutex.
        return mHardwareAcceleratedRendererSchemes;
    }

    /**
     * Returns an ordered list of all the renderer schemes available currently. Caller can fetch the required
     * renderer scheme using {@link #getRendererScheme(RendererSchemeType, DrmScheme)}.
     */
    public ImmutableList<RendererScheme> getOrderedRendererSchemes() {
        Preconditions.checkState(mOrderedRendererSchemes != null,
                "Cannot call getOrderedRendererSchemes() until initialize() completes.");
        return mOrderedRendererSchemes;
    }

    /**
     * Returns the matching {@link RendererScheme}, falling back to the first one in the list.
     * @param rendererSchemeType renderer scheme type is given priority; if null, the first non blocked scheme is returned
     * @param drmScheme the required drm scheme
     * @return the matching Renderer Scheme.
     */
    public RendererScheme getRendererScheme(@Nullable final RendererSchemeType rendererSchemeType,
                                            @Nullable final DrmScheme drmScheme) {
        synchronized (mMutex) {
            Preconditions.checkState(mOrderedRendererSchemes != null,
                    "Cannot get getRendererScheme() until initialize() completes.");
            // With a single scheme the type, DRM and blocked state are all ignored.
            if (mOrderedRendererSchemes.size() == 1) {
                return mOrderedRendererSchemes.get(0);
            }

            // A null type prefers the first unblocked scheme. If every scheme is blocked it falls
            // through, and the loops below then match by DRM or fall back to index 0.
            if (rendererSchemeType == null) {
                // return the first Non blocked scheme if we don't have any scheme preference.
                for (final RendererScheme rendererScheme : mOrderedRendererSchemes) {
                    if (!mBlockedRendererSchemes.contains(rendererScheme.getSchemeType())) {
                        return rendererScheme;
                    }
                }
            }

            // An exact type match with compatible DRM is used even if that scheme is blocked.
            for (final RendererScheme rendererScheme : mOrderedRendererSchemes) {
                if (rendererScheme.getSchemeType() == rendererSchemeType
                        && (drmScheme == null || rendererScheme.getDrmFramework().getSupportedDrmSchemes().contains(drmScheme))) {
                    return rendererScheme;
                }
            }

            // The second pass ignores the requested type and takes the first scheme supporting the
            // DRM, again without looking at blocked state.
            if (drmScheme != null) {
                for (final RendererScheme rendererScheme : mOrderedRendererSchemes) {
                    if (rendererScheme.getDrmFramework().getSupportedDrmSchemes().contains(drmScheme)) {
                        return rendererScheme;
                    }
                }
            }

            DLog.warnf("No renderer scheme match found for rendererScheme: %s drmScheme: %s, using %s", rendererSchemeType, drmScheme,
                    mOrderedRendererSchemes.get(0).getSchemeType());
            // The list is never empty after initialize(), so index 0 always exists; it may be a
            // blocked scheme.
            return mOrderedRendererSchemes.get(0);
        }
    }

    /**
     * Initialize the instance of {@link RendererSchemeController}.
     * @param rendererSchemeList Ordered list of {@link RendererScheme}s.
     * @param mediaSystemSharedPrefs {@link MediaSystemSharedPrefs} to persist and retrieve data from.
     * @param rendererSchemeResolverConfig {@link RendererSchemeResolverConfig} to check if auto scheme resolution is enabled or not.
     * @param autoEvalCanaryPolicy {@link AutoEvalCanaryPolicy} to determine the pass or fail of renderer schemes.
     * @param context {@link Context}
     */
    public void initialize(@Nonnull final ImmutableList<RendererScheme> rendererSchemeList,
                           @Nonnull final MediaSystemSharedPrefs mediaSystemSharedPrefs,
                           @Nonnull final RendererSchemeResolverConfig rendererSchemeResolverConfig,
                           @Nonnull final AutoEvalCanaryPolicy autoEvalCanaryPolicy,
                           @Nonnull final Context context) {
        synchronized (mMutex) {
            Preconditions.checkState(mOrderedRendererSchemes == null, "Initialize() should only be called once.");
            // The field is assigned before the size check, so a failed size check still leaves the
            // controller marked as initialized and initialize() cannot be retried.
            mOrderedRendererSchemes = Preconditions.checkNotNull(rendererSchemeList, "rendererSchemeList");
            Preconditions.checkState(rendererSchemeList.size() >= 1, "rendererSchemeList must contain one or more schemes");
            mMediaSystemSharedPrefs = Preconditions.checkNotNull(mediaSystemSharedPrefs, "mediaSystemSharedPrefs");
            mIsAutoSchemeResolutionEnabled = Preconditions.checkNotNull(rendererSchemeResolverConfig, "rendererSchemeResolverConfig")
                                                         .isAutoSchemeResolutionEnabled();
            mCanaryPolicy = Preconditions.checkNotNull(autoEvalCanaryPolicy, "autoEvalCanaryPolicy");

            for (final RendererScheme rendererScheme : mOrderedRendererSchemes) {
                final RendererSchemeType schemeType =  rendererScheme.getSchemeType();
                if (schemeType.isHardwareAccelerated()) {
                    mHardwareAcceleratedRendererSchemes.add(schemeType);
                }

                // Only the exact value "FAIL" blocks a scheme; "PASS" or a missing entry leaves it
                // unblocked.
                if ("FAIL".equals(mMediaSystemSharedPrefs.readFromPrefs(schemeType.name()))) {
                    DLog.warnf("%s renderer scheme is blocked", schemeType);
                    mBlockedRendererSchemes.add(schemeType);
                }
            }

            // Due to the blocked state of the renderer scheme, there might be a new override of profile needed.
            checkAndApplyProfileOverride();
        }
    }

    /**
     * Returns whether auto scheme resolution of {@link RendererScheme} is enabled or not.
     */
    public boolean isAutoSchemeResolutionEnabled() {
        // The flag is set in initialize(), so it is read only after that has completed.
        Preconditions.checkState(mOrderedRendererSchemes != null,
                "Cannot call isAutoSchemeResolutionEnabled() until initialize() completes.");
        return mIsAutoSchemeResolutionEnabled;
    }

    /**
     * Returns true if a hardware accelerated renderer scheme is available, else it returns false.
     *
     * @param shouldIncludeBlockedScheme determines whether to consider blocked scheme while returning or not.
     */
    public boolean isHardwareAcceleratedSchemeAvailable(final boolean shouldIncludeBlockedScheme) {
        synchronized (mMutex) {
            // Returns false when the list has no hardware accelerated scheme. With false passed
            // in, it also returns false when every such scheme is blocked.
            for (@Nonnull final RendererSchemeType rendererSchemeType : mHardwareAcceleratedRendererSchemes) {
                if (shouldIncludeBlockedScheme || !mBlockedRendererSchemes.contains(rendererSchemeType)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Notifies failure event to {@link #mCanaryPolicy}.
     */
    public boolean notifyAutoEvalCanaryPlaybackFailureEvent(@Nonnull final MediaException failureCause) {
        // A failure event always carries a cause, which keeps it distinct from the null cause that
        // marks success.
        return notifyAutoEvalCanaryPlaybackEventInternal(Preconditions.checkNotNull(failureCause, "failureCause"));
    }

    /**
     * Notifies success event to {@link #mCanaryPolicy}.
     */
    public boolean notifyAutoEvalCanaryPlaybackSuccessEvent() {
        return notifyAutoEvalCanaryPlaybackEventInternal(null);
    }

}
