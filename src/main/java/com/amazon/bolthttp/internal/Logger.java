package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.BoltConfig;
import com.amazon.bolthttp.LogEmitter;

/**
 * Utility for logging. Messages whose {@link Type} is within the configured logging level are
 * passed to the configured {@link LogEmitter}; all others are ignored.
 * <p>
 * This class is thread-safe.
 */
public final class Logger {

  /**
   * Type of the log. This should be passed to the {@link LogEmitter}.
   * <p>
   * NOTE: The priorities align with those of {@link android.util.Log}.
   */
  public enum Type {
    /**
     * The second value is the android.util.Log priority: ERROR=6, WARN=5, INFO=4, DEBUG=3,
     * VERBOSE=2.
     */
    ERROR(BoltConfig.LoggingLevel.MINIMAL.level, 6),

    WARN(BoltConfig.LoggingLevel.MINIMAL.level, 5),

    INFO(BoltConfig.LoggingLevel.STANDARD.level, 4),

    DEBUG(BoltConfig.LoggingLevel.STANDARD.level, 3),

    VERBOSE(BoltConfig.LoggingLevel.VERBOSE.level, 2),
    ;

    private final int level;
    private final int androidPriority;

    private Type(int level, int androidPriority) {
      this.level = level;
      this.androidPriority = androidPriority;
    }

    /**
     * @return The equivalent Android priority for the Type.
     */
    public int getAndroidPriority() {
      return androidPriority;
    }
  }

  private final int mLevel;
  private final String mTag;
  private final LogEmitter mLogEmitter;

  public Logger(BoltConfig config) {
    checkNotNull(config, "config");

    // Initialize
    mLevel = config.getLoggingLevel().level;
    mTag = config.getLogTag();
    mLogEmitter = config.getLogEmitter();
  }

  public String getStackTraceString(Throwable t) {
    return mLogEmitter.getStackTraceString(t);
  }

  /**
   * @param type The {@link Type} to check.
   * @return {@code true} if the given {@link Type} is loggable.
   */
  public boolean isLoggable(Type type) {
    // A lower level is logged more often: ERROR uses the MINIMAL level, so it passes under any
    // configured level at or above MINIMAL.
    return type.level <= mLevel;
  }

  /**
   * The message goes out as-is; a '%' in it is never read as a format specifier.
   */
  public void log(Type type, String msg) {
    if (isLoggable(type)) {
      mLogEmitter.log(type, mTag, msg);
    }
  }

  /**
   * Each overload checks isLoggable before String.format, so messages that are filtered out cost
   * no formatting. A format that doesn't match its arguments throws only when the type is
   * loggable.
   */
  public void log(Type type, String format, Object arg1) {
    if (isLoggable(type)) {
      mLogEmitter.log(type, mTag, String.format(format, arg1));
    }
  }

  public void log(Type type, String format, Object arg1, Object arg2) {
    if (isLoggable(type)) {
      mLogEmitter.log(type, mTag, String.format(format, arg1, arg2));
    }
  }

  public void log(Type type, String format, Object arg1, Object arg2, Object arg3) {
    if (isLoggable(type)) {
      mLogEmitter.log(type, mTag, String.format(format, arg1, arg2, arg3));
    }
  }

  public void log(Type type, String format, Object arg1, Object arg2, Object arg3, Object arg4) {
    if (isLoggable(type)) {
      mLogEmitter.log(type, mTag, String.format(format, arg1, arg2, arg3, arg4));
    }
  }
}
