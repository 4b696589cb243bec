package com.amazon.digitalmusicplayback;

/** Outcome of an engine call: a code (NOERROR on success) and a message describing a failure. */
public final class EngineError {

  final ErrorCode code;
  final String message;

  public EngineError(ErrorCode code, String message) {
    this.code = code;
    this.message = message;
  }

  public ErrorCode getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "EngineError{" + "code=" + code + ("," + "message=" + message) + "}";
  }
}
