package com.amazon.avod.content.smoothstream.manifest.validation;

import com.amazon.avod.content.smoothstream.manifest.Manifest;

/**
 * An interface for manifest validation.
 */
public interface ManifestValidator {
    /**
     * Validate the manifest and return the input manifest.
     */
    Manifest validate(Manifest manifest) throws ManifestValidationException;
}
