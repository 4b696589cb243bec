package com.amazon.digitalmusiclocator;

/**
 *  NotFoundException - The NotFoundException class. An instance of this class indicates the NotFound status.
 */
public class NotFoundException extends ErrorException {
  /**
   * Fixed serial ID keeps serialized instances compatible while fields stay the same.
   */
  private static final long serialVersionUID = -1L;

  public NotFoundException() {}

  public NotFoundException(String message) {
    super(message);
  }

  public NotFoundException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null; only the cause is set.
   */
  public NotFoundException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.NotFoundException.Builder} to construct a {@link com.amazon.digitalmusiclocator.NotFoundException}. */
  public static Builder builder() {
    // Builder adds nothing beyond ErrorException.Builder.
    return new Builder();
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.NotFoundException}. */
  public static class Builder extends ErrorException.Builder {
  }
}
