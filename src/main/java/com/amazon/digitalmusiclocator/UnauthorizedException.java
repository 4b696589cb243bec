package com.amazon.digitalmusiclocator;

/**
 *  UnauthorizedException - The UnauthorizedException class. An instance of this class indicates the Unauthorized status.
 */
public class UnauthorizedException extends ErrorException {
  /**
   * Fixed serial ID keeps serialized instances compatible while fields stay the same.
   */
  private static final long serialVersionUID = -1L;

  public UnauthorizedException() {}

  public UnauthorizedException(String message) {
    super(message);
  }

  public UnauthorizedException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null; only the cause is set.
   */
  public UnauthorizedException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.UnauthorizedException.Builder} to construct a {@link com.amazon.digitalmusiclocator.UnauthorizedException}. */
  public static Builder builder() {
    // Builder adds nothing beyond ErrorException.Builder.
    return new Builder();
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.UnauthorizedException}. */
  public static class Builder extends ErrorException.Builder {
  }
}
