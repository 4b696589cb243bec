package com.amazon.digitalmusiclocator;

/**
    ThrottlingException - the ThrottlingException class.
 **/
public class ThrottlingException extends RuntimeException {
  /**
   * Unchecked exception, separate from RetryableException even though both carry
   * retryAfterSeconds.
   */
  private static final long serialVersionUID = -1L;

  /**
   * Text rather than a number; null until set, never parsed or checked here.
   */
  private String retryAfterSeconds;

  public ThrottlingException() {}

  public ThrottlingException(String message) {
    super(message);
  }

  public ThrottlingException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null; only the cause is recorded.
   */
  public ThrottlingException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.ThrottlingException.Builder} to construct a {@link com.amazon.digitalmusiclocator.ThrottlingException}. */
  public static Builder builder() {
    // Builder is empty, so the retry delay must be set with the setter.
    return new Builder();
  }

  /** A human-readable message describing the error. This message will not be localized and is intended to be included in log/cleartext error messages. A redacted version may be presented to users. */
  public String getMessage() {
    return super.getMessage();
  }

  /** Returns the number of seconds a client should wait before retrying the request. This field is returned in certain throttle conditions. */
  public String getRetryAfterSeconds() {
    return retryAfterSeconds;
  }

  /** Returns the number of seconds a client should wait before retrying the request. This field is returned in certain throttle conditions. */
  public void setRetryAfterSeconds(String retryAfterSeconds) {
    this.retryAfterSeconds = retryAfterSeconds;
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.ThrottlingException}. */
  public static class Builder {
  }

}
