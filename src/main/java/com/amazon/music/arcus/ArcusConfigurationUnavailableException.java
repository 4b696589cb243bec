package com.amazon.music.arcus;

/**
 * An exception to indicate that the configuration was not able to be retrieved
 * or accessed.
 */
public class ArcusConfigurationUnavailableException extends Exception {
	/**
     * Creates a new ArcusConfigurationUnavailableException with a default message.
     */
	public ArcusConfigurationUnavailableException() {
		// Default message used when no cause is known.
		super("Something went wrong. Can not return value from Arcus.");
	}

    /**
     * Creates a new ArcusConfigurationUnavailableException with a specific message.
     */
	public ArcusConfigurationUnavailableException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying cause, such as a JSON parse failure, for the log and stack trace.
	 */
	public ArcusConfigurationUnavailableException(String message, Throwable cause) {
		super(message, cause);
	}
}
