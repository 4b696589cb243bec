package app.sye.client.core.exception;

/**
 * Thrown when an API is called before what it needs is set up. Unchecked, like PlayerException.
 */
public final class PreconditionFailedException extends RuntimeException {
    /**
     * Unchecked, so API methods can throw it without declaring it.
     */
    public PreconditionFailedException(String message) {
        super(message);
    }
}
