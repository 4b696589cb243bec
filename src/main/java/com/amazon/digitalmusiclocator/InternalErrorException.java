package com.amazon.digitalmusiclocator;

/** The InternalErrorException class. */
public class InternalErrorException extends FailureException {
  /**
   * Fixed serial ID keeps serialized instances compatible while fields stay the same.
   */
  private static final long serialVersionUID = -1L;

  public InternalErrorException() {}

  public InternalErrorException(String message) {
    super(message);
  }

  public InternalErrorException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * No message is passed, so getMessage stays null rather than taking the cause's text.
   */
  public InternalErrorException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.InternalErrorException.Builder} to construct a {@link com.amazon.digitalmusiclocator.InternalErrorException}. */
  public static Builder builder() {
    // Builder adds nothing beyond FailureException.Builder.
    return new Builder();
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.InternalErrorException}. */
  public static class Builder extends FailureException.Builder {
  }

}
