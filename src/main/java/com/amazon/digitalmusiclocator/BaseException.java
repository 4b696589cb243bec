package com.amazon.digitalmusiclocator;

/**
 * Base of the errors the digital music locator service answers with.
 */
public class BaseException extends RuntimeException {
  private static final long serialVersionUID = -1L;

  /**
   * No cause can be attached: only a message, or nothing.
   */
  public BaseException() {}

  public BaseException(String message) {
    super(message);
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.BaseException}. */
  public static class Builder {
  }
}
