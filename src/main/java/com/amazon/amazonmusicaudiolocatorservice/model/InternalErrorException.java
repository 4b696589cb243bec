/*
 * Unchecked exception with only the implicit no-argument constructor, so getMessage returns null.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

public class InternalErrorException extends java.lang.RuntimeException {

    @Override
    public String getMessage() {
        return super.getMessage();
    }

}
