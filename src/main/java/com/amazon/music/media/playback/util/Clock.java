package com.amazon.music.media.playback.util;

/**
 * Source of wall-clock time for playback. The static helpers read the installed clock, so tests
 * can swap in their own with {@link #setClock(Clock)}.
 */
public abstract class Clock {

    /** A clock that reads {@link System#currentTimeMillis()}. */
    public static final Clock SYSTEM_CURRENT_TIME_MILLIS_CLOCK = new Clock() {
        @Override
        public long getTime() {
            return System.currentTimeMillis();
        }
    };

    /**
     * Volatile, so a clock installed on one thread is seen by now() on every other thread.
     */
    private static volatile Clock sClock = SYSTEM_CURRENT_TIME_MILLIS_CLOCK;

    /** @return the current time of this clock, in milliseconds since the epoch. */
    public abstract long getTime();

    /** @return how far this clock runs ahead of the system clock, in milliseconds. */
    public long getSystemTimeOffsetMillis() {
        // A clock set 500 ms ahead returns about 500, and the system clock returns about 0. The
        // two reads are not atomic.
        return getTime() - System.currentTimeMillis();
    }

    /** @return the installed clock. */
    public static Clock getClock() {
        return sClock;
    }

    /** Installs the clock that {@link #now()} reads; null restores the system clock. */
    public static void setClock(Clock clock) {
        sClock = clock != null ? clock : SYSTEM_CURRENT_TIME_MILLIS_CLOCK;
    }

    /** @return the current time of the installed clock, in milliseconds. */
    public static long now() {
        return sClock.getTime();
    }
}
