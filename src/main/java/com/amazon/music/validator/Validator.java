package com.amazon.music.validator;

/**
 * This class is used to provide functionality for whether or not
 * an event should be used based on market place or other factors
 */
public abstract class Validator {
    /**
     * Subclasses decide in isAllowed whether the guarded branch runs.
     */
    public Validator() {}

    /**
     * This method is used by ValidatorWrapper to determine whether or not
     * the registered Validator allows the code to follow the truth branch
     *
     * @return True if the associated branch should be taken.
     */
    public abstract boolean isAllowed();
}
