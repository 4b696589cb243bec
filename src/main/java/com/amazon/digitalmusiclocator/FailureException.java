package com.amazon.digitalmusiclocator;

/**
 * The service failed to answer the request (a 5xx answer).
 */
public class FailureException extends BaseException {
  private static final long serialVersionUID = -1L;

  public FailureException() {}

  /**
   * A BaseException handler takes this too. Tell it apart from ErrorException before that handler.
   */
  public FailureException(String message) {
    super(message);
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.FailureException}. */
  public static class Builder extends BaseException.Builder {
  }
}
