/*
 * A checked exception for a task cache that has no last executed task name.
 */
package com.amazon.mp3.account.signintasks;

public class InvalidSignInCacheStateException extends Exception {
    public InvalidSignInCacheStateException(String errorMsg) {
        super(errorMsg);
    }
}
