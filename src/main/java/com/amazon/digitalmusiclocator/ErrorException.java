package com.amazon.digitalmusiclocator;

/**
 * The request was refused because of the caller (a 4xx answer: forbidden, not found, unauthorized).
 */
public class ErrorException extends BaseException {
  private static final long serialVersionUID = -1L;

  public ErrorException() {}

  /**
   * Catching BaseException also catches this, so catch it first to tell caller errors apart.
   */
  public ErrorException(String message) {
    super(message);
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.ErrorException}. */
  public static class Builder extends BaseException.Builder {
  }
}
