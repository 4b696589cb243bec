/*
 * Checked exception carrying the non-null Bundle MAP returned when a requested attribute came back
 * empty, so callers can inspect the raw response.
 */
package com.amazon.music.signin;

import android.os.Bundle;

import org.apache.commons.lang3.Validate;

public class MAPEmptyReturnValueException extends Exception {
    private Bundle responseBundle;

    public MAPEmptyReturnValueException(final Bundle responseBundle) {
        Validate.notNull(responseBundle, "responseBundle cannot be null");
        this.responseBundle = responseBundle;
    }

    public Bundle getResponseBundle() {
        return this.responseBundle;
    }
}
