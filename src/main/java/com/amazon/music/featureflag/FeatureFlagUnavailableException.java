/*
 * Checked exception carrying one fixed message for when a flag value cannot be returned.
 */
package com.amazon.music.featureflag;

@Deprecated
public class FeatureFlagUnavailableException extends Exception {
    public FeatureFlagUnavailableException() {
        super("Something went wrong. Can not return value from FeatureFlagProvider.");
    }
}
