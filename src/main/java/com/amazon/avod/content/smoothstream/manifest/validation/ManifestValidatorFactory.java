/*
 * Picks a validator from the playback config each time createManifestValidator is called. It
 * returns the structure check when manifest validation is enabled, and otherwise a validator that
 * returns the manifest unchanged. The public constructor uses the shared config instance, while
 * the package-private one accepts any config.
 */
package com.amazon.avod.content.smoothstream.manifest.validation;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.Manifest;

/**
 * A factory to create a manifest validator depending on whether manifest validation
 * is enabled in the config.
 */
public class ManifestValidatorFactory {
    private final SmoothStreamingPlaybackConfig mConfig;

    public ManifestValidatorFactory() {
        this(SmoothStreamingPlaybackConfig.INSTANCE);
    }

    ManifestValidatorFactory(final SmoothStreamingPlaybackConfig config) {
        mConfig = config;
    }

    public ManifestValidator createManifestValidator() {
        if (mConfig.isManifestValidationEnabled()) {
            return new ManifestStructureValidator();
        } else {
            return new NoopManifestValidator();
        }
    }

    /**
     * Never throws and returns its input as-is, so with validation disabled any manifest gets
     * through.
     */
    public static class NoopManifestValidator implements ManifestValidator {
        @Override
        public Manifest validate(final Manifest manifest) throws ManifestValidationException {
            return manifest;
        }
    }
}
