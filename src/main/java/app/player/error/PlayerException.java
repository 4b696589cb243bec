/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package app.player.error;

public final class PlayerException extends RuntimeException {
    public PlayerException(String message) {
        super(message);
    }
}
