package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import android.util.Log;

import com.amazon.bolthttp.LogEmitter;

/**
 * Standard implementation of {@link LogEmitter} that sends logs to Android's {@link Log} framework.
 */
public class AndroidLogEmitter implements LogEmitter {
  /**
   * Throws on a null throwable instead of passing it on to Log.getStackTraceString.
   */
  @Override
  public String getStackTraceString(Throwable tr) {
    return Log.getStackTraceString(checkNotNull(tr, "tr"));
  }

  /**
   * Rejects a null type, tag or message before anything reaches Log.println, so a bad call fails
   * here with the argument named.
   */
  @Override
  public void log(Logger.Type type, String tag, String msg) {
    checkNotNull(type, "type");
    checkNotNull(tag, "tag");
    checkNotNull(msg, "message");
    Log.println(type.getAndroidPriority(), tag, msg);
  }
}
