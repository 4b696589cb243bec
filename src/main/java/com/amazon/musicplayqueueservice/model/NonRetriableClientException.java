/*
 * Unchecked exception with no message of its own; the one-argument constructor records a cause
 * through initCause.
 */
package com.amazon.musicplayqueueservice.model;

public class NonRetriableClientException extends RuntimeException {

	public NonRetriableClientException() { }
	public NonRetriableClientException(Throwable cause) {
		this.initCause(cause);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
