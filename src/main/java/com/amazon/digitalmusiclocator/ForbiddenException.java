package com.amazon.digitalmusiclocator;

/**
 *  ForbiddenException - The ForbiddenException class. An instance of this class indicates the Forbidden status.
 */
public class ForbiddenException extends ErrorException {
  /**
   * Fixed serial ID, so serialized instances stay readable as long as the serialized field set is
   * unchanged.
   */
  private static final long serialVersionUID = -1L;

  /**
   * Null unless setDenialReason is called; no constructor or builder fills it.
   */
  private String denialReason;

  public ForbiddenException() {}

  public ForbiddenException(String message) {
    super(message);
  }

  public ForbiddenException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message is left null here; only the cause is recorded.
   */
  public ForbiddenException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.ForbiddenException.Builder} to construct a {@link com.amazon.digitalmusiclocator.ForbiddenException}. */
  public static Builder builder() {
    // The Builder adds nothing beyond ErrorException.Builder, so denialReason must be set on the
    // built exception afterwards.
    return new Builder();
  }

  /** The reason containing information why a forbidden error occurred (eg: inactive account). */
  public String getDenialReason() {
    return denialReason;
  }

  /** The reason containing information why a forbidden error occurred (eg: inactive account). */
  public void setDenialReason(String denialReason) {
    this.denialReason = denialReason;
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.ForbiddenException}. */
  public static class Builder extends ErrorException.Builder {
  }
}
