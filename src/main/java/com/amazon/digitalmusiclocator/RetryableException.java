package com.amazon.digitalmusiclocator;

/**
 *  RetryableException - the RetryableException class.
 */
public class RetryableException extends RuntimeException {
  /**
   * Unchecked exception with a fixed serial ID.
   */
  private static final long serialVersionUID = -1L;

  /**
   * Kept as text, not a number; null unless set, and never parsed or range-checked here.
   */
  private String retryAfterSeconds;

  public RetryableException() {}

  public RetryableException(String message) {
    super(message);
  }

  public RetryableException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null; only the cause is recorded.
   */
  public RetryableException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.RetryableException.Builder} to construct a {@link com.amazon.digitalmusiclocator.RetryableException}. */
  public static Builder builder() {
    // Builder is empty, so retryAfterSeconds cannot be set through it.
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

  /** Helper for building {@link com.amazon.digitalmusiclocator.RetryableException}. */
  public static class Builder {
  }

}
