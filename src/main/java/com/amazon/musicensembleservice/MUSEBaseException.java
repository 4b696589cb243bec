/*
 * Unchecked exception base whose getMessage only defers to RuntimeException.
 */
package com.amazon.musicensembleservice;

public class MUSEBaseException extends RuntimeException {
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
