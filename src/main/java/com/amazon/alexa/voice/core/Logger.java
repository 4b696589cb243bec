package com.amazon.alexa.voice.core;

import android.util.Log;

/**
 * The voice library's log, written to the Android log under the tag "AlexaVoice". Messages are
 * String.format patterns; messages below the set level are dropped.
 */
public final class Logger {
  private static final String TAG = "AlexaVoice";
  /**
   * Volatile, so a level set on one thread is seen by logging threads without any locking.
   */
  private static volatile int level = Log.DEBUG;

  private Logger() {
    throw new IllegalStateException("No instances!");
  }

  /** How much is logged: DEBUG everything from debug messages up, BASIC only info and errors. */
  public enum Level {
    DEBUG(Log.DEBUG),
    BASIC(Log.INFO);

    private final int priority;

    Level(int priority) {
      this.priority = priority;
    }
  }

  public static void setLevel(Level level) {
    setLevel(level.priority);
  }

  /** @param level an android.util.Log priority, e.g. Log.VERBOSE */
  public static void setLevel(int level) {
    Logger.level = level;
  }

  public static void verbose(String message, Object... args) {
    log(Log.VERBOSE, message, args, null);
  }

  public static void debug(String message, Object... args) {
    log(Log.DEBUG, message, args, null);
  }

  public static void info(String message, Object... args) {
    log(Log.INFO, message, args, null);
  }

  /**
   * Errors take no format arguments, so the message is printed exactly as given.
   */
  public static void error(String message, Throwable throwable) {
    log(Log.ERROR, message, null, throwable);
  }

  private static void log(int priority, String message, Object[] args, Throwable throwable) {
    // Android priorities rise with severity, so a lower number is dropped, e.g. DEBUG (3) under a
    // level of INFO (4).
    if (priority < level) {
      return;
    }
    // Without arguments String.format is skipped, so a '%' in a plain message needs no escaping.
    final String text = args == null || args.length == 0 ? message : String.format(message, args);
    Log.println(priority, TAG, throwable == null ? text : text + '\n' + Log.getStackTraceString(throwable));
  }
}
