package com.amazon.avod.core;

/**
 * A reason why initialization failed; implemented by the error enums of the components that initialize.
 */
public interface InitializationErrorCode {
    /** @return the name the error is reported by. */
    String name();
}
