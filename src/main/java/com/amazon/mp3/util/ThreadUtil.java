package com.amazon.mp3.util;

import java.util.Random;

public class ThreadUtil {
    private static final String TAG = ThreadUtil.class.getSimpleName();

    private static Random sRandom = new Random();

    public static void dumpStacktraceOnMainThread() {
    }

    /**
     * Sleep for a random number of milliseconds
     * @param minValue minimum random number
     * @param maxValue maximum random number
     */
    public static void randomSleep(final long minValue, final long maxValue) {
        try {
            // The delay falls in [minValue, maxValue). maxValue must exceed minValue, since equal
            // bounds divide by zero.
            final long delay = minValue + Math.abs(sRandom.nextInt() % (maxValue - minValue));
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // Nothing to do
        }
    }
}
