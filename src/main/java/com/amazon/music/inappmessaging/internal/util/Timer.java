package com.amazon.music.inappmessaging.internal.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link Timer} provides a way to get elapsed times between some start time and "labeled" intervals.
 * This can be useful in several ways:
 * 1. To be able to pinpoint if there is any slowness in a critical path of code
 * 2. To have some granularity into how much time different parts of a critical path take
 *
 * To use:
 * {@code
 * Timer t = new Timer("MyTimer");
 * t.start();
 *
 * t.logInterval("part 1"); // does part 1 of critical path
 *
 * t.logInterval("part 2"); // does part 2 of critical path
 *
 * long totalElapsedTime = t.logInterval("finished").totalTime;
 *                         ^ Returns total elapsed time in ms from when start() was called
 *
 * long elapsedTime = t.logInterval("part 3").intervalTime;
 *                    ^ Returns elapsed time in ms from start or end of last interval call
 *
 * }
 */
public class Timer {
    private static final Logger LOG = LoggerFactory.getLogger(Timer.class);
    /**
     * Clock returns System.nanoTime, so elapsed nanoseconds are divided by this to get
     * milliseconds.
     */
    private static final Long MS_TO_NS = 1000000L;
    private long startTime;
    private long intervalTime;
    private String intervalName;
    private final String name;
    private final Clock clock;


    public Timer(String name) {
        this(name, new Clock());
    }

    Timer(String name, Clock clock) {
        this.name = name;
        this.clock = clock;
    }

    /**
     * Must be called before logInterval; otherwise times are measured from zero and are
     * meaningless.
     */
    public void start() {
        startTime = clock.getTime();
        intervalTime = startTime;
        intervalName = "start";
    }

    public Interval logInterval(String name) {
        // Use timestamps to avoid multiple calls to clock.getTime()
        long timestamp = clock.getTime();
        // Integer division truncates, e.g. 2,999,999 ns becomes 2 ms.
        long totalTime = nanosToMillis(timestamp - startTime);
        long intervalTimeInMs = nanosToMillis(timestamp - intervalTime);
        LOG.debug("[" + this.name + ":" + name + "]: total elapsed = " + totalTime + "ms, time since " + intervalName + " = " + intervalTimeInMs + "ms");
        // The next interval is measured from this call and labeled with this name.
        intervalTime = timestamp;
        intervalName = name;

        return new Interval(intervalTimeInMs, totalTime);
    }

    private static long nanosToMillis(long nanos) {
        return nanos / MS_TO_NS;
    }

    public static class Interval {
        public final long intervalTime;

        public final long totalTime;

        private Interval(long intervalTime, long totalTime) {
            this.intervalTime = intervalTime;
            this.totalTime = totalTime;
        }
    }

    /**
     * Kept separate so tests can supply a fixed clock through the package-private constructor.
     */
    static class Clock {
        public long getTime() {
            return System.nanoTime();
        }
    }
}
