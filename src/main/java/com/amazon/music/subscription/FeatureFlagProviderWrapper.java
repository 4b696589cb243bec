/*
 * Wraps a FeatureFlagProvider so each access check returns a plain boolean instead of throwing the
 * checked FeatureFlagUnavailableException. When the provider throws, the error is logged and a
 * fixed fallback is returned: true for the Ivy, Katana, Nightwing, Prime and Unlimited checks,
 * false for the SDP free-tier check. canAccessSonicRush does not use the provider at all and
 * builds a new SonicRushFeature on every call.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.SonicRushFeature;
import com.amazon.music.featureflag.FeatureFlagProvider;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper around featureFlagProvider, which logs an error message when a feature flag is unavailable
 * and falls back to a default decision value.
 */
class FeatureFlagProviderWrapper {

    /**
     * The logger is named by the simple class name, not the fully qualified one.
     */
    private static final Logger LOG = LoggerFactory.getLogger(FeatureFlagProviderWrapper.class.getSimpleName());

    private final FeatureFlagProvider featureFlagProvider;

    FeatureFlagProviderWrapper(final FeatureFlagProvider featureFlagProvider) {
        this.featureFlagProvider = featureFlagProvider;
    }

    boolean canAccessIvy() {
        try {
            return featureFlagProvider.isIvySupported();
        } catch (FeatureFlagUnavailableException e) {
            LOG.error("Cannot access FeatureFlag", e);
            // The fallback grants access, so the feature stays on while the flag source cannot be
            // read.
            return true;
        }
    }

    boolean canAccessKatana() {
        try {
            return featureFlagProvider.canAccessKatana();
        } catch (FeatureFlagUnavailableException e) {
            LOG.error("Cannot access FeatureFlag", e);
            return true;
        }
    }

    boolean canAccessNightwing() {
        try {
            return featureFlagProvider.canAccessNightwing();
        } catch (FeatureFlagUnavailableException e) {
            LOG.error("Cannot access FeatureFlag", e);
            return true;
        }
    }

    boolean canAccessPrime() {
        try {
            return featureFlagProvider.canAccessPrime();
        } catch (FeatureFlagUnavailableException e) {
            LOG.error("Cannot access FeatureFlag", e);
            return true;
        }
    }

    boolean canAccessSonicRush() {
        // This check has no try/catch and does not consult featureFlagProvider, so any exception
        // from SonicRushFeature reaches the caller.
        return new SonicRushFeature().isEnabled();
    }

    boolean canAccessUnlimited() {
        try {
            return featureFlagProvider.canAccessUnlimited();
        } catch (FeatureFlagUnavailableException e) {
            LOG.error("Cannot access FeatureFlag", e);
            return true;
        }
    }

    boolean canSDPAccessFreeTier() {
        try {
            return featureFlagProvider.isFreeTierEnabledForSDP();
        } catch (FeatureFlagUnavailableException e) {
            LOG.error("Cannot access FeatureFlag", e);
            // Unlike the other checks, the fallback here is false, so free tier for SDP stays off
            // when the flag cannot be read.
            return false;
        }
    }
}
