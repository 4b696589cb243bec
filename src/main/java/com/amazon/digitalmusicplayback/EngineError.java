package com.amazon.digitalmusicplayback;

/**
 * Outcome of an engine call: a code (NOERROR on success), a message describing a failure, and the
 * scope the failure reaches (what the caller should give up or retry) with a short descriptor.
 */
public final class EngineError {

  /** How far a failure reaches: the whole engine, a retry-able moment, a track, streaming, one action. */
  public enum Scope {
    /**
     * What the two-argument constructor sets when no scope is known.
     */
    NONE,
    SYSTEMCATASTROPHIC,
    SYSTEMTEMPORARY,
    TRACK,
    STREAMING,
    STREAMINGCATEGORY,
    ACTION,
  }

  final ErrorCode code;
  final String message;
  final Scope scope;
  final String descriptor;

  /** An error without a known scope: NONE, and the message doubles as the descriptor. */
  public EngineError(ErrorCode code, String message) {
    // The descriptor repeats the message, so reading either gives the same text.
    this(code, message, Scope.NONE, message);
  }

  public EngineError(ErrorCode code, String message, Scope scope, String descriptor) {
    this.code = code;
    this.message = message;
    this.scope = scope;
    this.descriptor = descriptor;
  }

  public Scope getScope() {
    return scope;
  }

  public String getDescriptor() {
    return descriptor;
  }

  public ErrorCode getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "EngineError{" + "code=" + code + ("," + "message=" + message) + ",scope=" + scope + ",descriptor=" + descriptor + "}";
  }
}
