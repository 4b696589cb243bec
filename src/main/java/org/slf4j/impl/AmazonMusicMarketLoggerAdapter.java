/*
 * Bridges SLF4J logging calls to Android Logcat and copies each written message to
 * PersistentLogger as well. Every logging call ends in one of five (message, Throwable) methods,
 * which pick the Logcat priority and a one-letter level code. The other overloads first expand
 * SLF4J {} placeholders through MessageFormatter and pass the result along. Debug, info and trace
 * are filtered against a changeable minimum level that the factory can replace later through
 * updateLogLevel. Warn and error are always written.
 */
package org.slf4j.impl;

import android.util.Log;

import com.amazon.music.logger.PersistentLogger;

import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

class AmazonMusicMarketLoggerAdapter
        extends MarkerIgnoringBase {

    private String mTag;
    /**
     * Minimum Android Log priority for debug, info and trace; compared by isLoggable and replaced
     * by updateLogLevel.
     */
    private int currentLogLevel;

    AmazonMusicMarketLoggerAdapter(final String name, final int currentLogLevel) {
        // name is the field inherited from the SLF4J base class; the Android tag is derived from
        // it once, here.
        this.name = name;
        this.mTag = "AmznMusic_" + name;
        this.currentLogLevel = currentLogLevel;
    }

    /**
     * Expands {} placeholders in order, for example format("a={} b={}", 1, 2) gives a=1 b=2.
     */
    private static String format(final String message, final Object... args) {
        return MessageFormatter.arrayFormat(message, args).getMessage();
    }

    @Override
    public void debug(final String msg) {
        debug(msg, (Throwable) null);
    }

    @Override
    public void debug(final String format, final Object arg) {
        // The level test comes before formatting, so a disabled debug call does no string work;
        // debug(msg) checks again on the way down.
        if (isDebugEnabled()) {
            String msg = format(format, arg);
            debug(msg);
        }
    }

    @Override
    public void debug(final String format, final Object arg1, final Object arg2) {
        if (isDebugEnabled()) {
            String msg = format(format, arg1, arg2);
            debug(msg);
        }
    }

    @Override
    public void debug(final String msg, final Throwable t) {
        if (isDebugEnabled()) {
            // Both outputs receive the same tag and text; the Throwable is passed on only when
            // present.
            if (t == null) {
                Log.d(mTag, msg);
                PersistentLogger.log('D', mTag, msg);
            } else {
                Log.d(mTag, msg, t);
                PersistentLogger.log('D', mTag, msg, t);
            }
        }
    }

    @Override
    public void debug(final String format, final Object... args) {
        if (isDebugEnabled()) {
            String msg = format(format, args);
            debug(msg);
        }
    }

    @Override
    public void error(final String msg) {
        error(msg, (Throwable) null);
    }

    @Override
    public void error(final String format, final Object arg) {
        // Error is not level-filtered, so formatting always happens.
        String msg = format(format, arg);
        error(msg);
    }

    @Override
    public void error(final String format, final Object arg1, final Object arg2) {
        String msg = format(format, arg1, arg2);
        error(msg);
    }

    @Override
    public void error(final String msg, final Throwable t) {
        if (t == null) {
            Log.e(mTag, msg);
            PersistentLogger.log('E', mTag, msg);
        } else {
            Log.e(mTag, msg, t);
            PersistentLogger.log('E', mTag, msg, t);
        }
    }

    @Override
    public void error(final String format, final Object... args) {
        String msg = format(format, args);
        error(msg);
    }

    /**
     * Exposes the current threshold, the same value isLoggable compares against.
     */
    int getLogLevel() {
        return this.currentLogLevel;
    }

    @Override
    public void info(final String msg) {
        info(msg, (Throwable) null);
    }

    @Override
    public void info(final String msg, final Object arg) {
        if (isInfoEnabled()) {
            final String formattedMessage = format(msg, arg);
            info(formattedMessage);
        }
    }

    @Override
    public void info(final String format, final Object arg1, final Object arg2) {
        if (isInfoEnabled()) {
            String msg = format(format, arg1, arg2);
            info(msg);
        }
    }

    @Override
    public void info(final String msg, final Throwable t) {
        if (isInfoEnabled()) {
            if (t == null) {
                Log.i(mTag, msg);
                PersistentLogger.log('I', mTag, msg);
            } else {
                Log.i(mTag, msg, t);
                PersistentLogger.log('I', mTag, msg, t);
            }
        }
    }

    public boolean isDebugEnabled() {
        return isLoggable(Log.DEBUG);
    }

    public boolean isInfoEnabled() {
        return isLoggable(Log.INFO);
    }

    boolean isLoggable(final int level) {
        // Uses Android priorities, where VERBOSE < DEBUG < INFO < WARN < ERROR. With
        // currentLogLevel set to Log.INFO, info passes but debug and trace are dropped.
        return level >= currentLogLevel;
    }

    public boolean isTraceEnabled() {
        return isLoggable(Log.VERBOSE);
    }

    @Override
    public void trace(final String msg) {
        this.trace(msg, (Throwable) null);
    }

    @Override
    public void trace(final String msg, Object arg) {
        if (isTraceEnabled()) {
            final String formattedMessage = format(msg, arg);
            trace(formattedMessage);
        }
    }

    @Override
    public void trace(final String format, final Object arg1, final Object arg2) {
        if (isTraceEnabled()) {
            String msg = format(format, arg1, arg2);
            trace(msg);
        }
    }

    @Override
    public void trace(final String msg, final Throwable t) {
        if (isTraceEnabled()) {
            if (t == null) {
                Log.v(mTag, msg);
                PersistentLogger.log('V', mTag, msg);
            } else {
                Log.v(mTag, msg, t);
                PersistentLogger.log('V', mTag, msg, t);
            }
        }
    }

    @Override
    public void trace(final String format, final Object... args) {
        if (isTraceEnabled()) {
            String msg = format(format, args);
            trace(msg);
        }
    }

    /**
     * Replaces the threshold used by every later debug, info and trace call on this adapter.
     */
    void updateLogLevel(final int currentLogLevel) {
        this.currentLogLevel = currentLogLevel;
    }

    @Override
    public void warn(final String msg) {
        this.warn(msg, (Throwable) null);
    }

    @Override
    public void warn(final String format, final Object arg) {
        String msg = format(format, arg);
        this.warn(msg);
    }

    @Override
    public void warn(final String format, final Object arg1, final Object arg2) {
        String msg = format(format, arg1, arg2);
        this.warn(msg);
    }

    @Override
    public void warn(final String msg, final Throwable t) {
        // Warn writes whatever currentLogLevel is.
        if (t == null) {
            Log.w(mTag, msg);
            PersistentLogger.log('W', mTag, msg);
        } else {
            Log.w(mTag, msg, t);
            PersistentLogger.log('W', mTag, msg, t);
        }
    }
    /** Error messages are not filtered by level (see the class comment). */
    public boolean isErrorEnabled() {
        return true;
    }

    /** Warn messages are not filtered by level (see the class comment). */
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public void info(final String format, final Object... args) {
        if (isInfoEnabled()) {
            info(format(format, args));
        }
    }

    @Override
    public void warn(final String format, final Object... args) {
        this.warn(format(format, args));
    }
}
