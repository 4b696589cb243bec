package com.amazon.music.validator;

/**
 * Wraps around a Validator implementation to provide
 * a convenient isAllowed method for classes that utilize the Validators
 * to use
 */
public final class ValidatorWrapper {
    private final Validator validator;

    /**
     * This creates a ValidatorWrapper around the given validator, which may be null
     * when a Validator could not be obtained from the registry
     */
    ValidatorWrapper(Validator validator) {
        // Package-private, so wrappers are created through ValidatorRegistry.
        this.validator = validator;
    }

    /**
     * This method determines whether or not the code should be allowed to
     * follow the truth branch. The default value is used when there is no validator
     * present.
     *
     * @param defaultValue The default value to return if there is no validator
     * @return the validator's result, or defaultValue if there is no validator
     */
    public boolean isAllowed(boolean defaultValue) {
        // With no validator present, the caller's default decides; the wrapper itself has no
        // preference.
        return validator != null ? validator.isAllowed() : defaultValue;
    }
}
