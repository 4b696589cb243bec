/*
 * Keeps an incrementally updated mean. It starts at 0, as if count zero-valued samples had already
 * been seen, and each new sample then weighs against at most capacity earlier ones.
 */
package app.video.mapping;

/**
 * Running average whose sample weight is capped at capacity.
 */
public final class RunningAverage {
    public double average;
    public final int capacity;
    public final int maxValue;
    /**
     * Weight of the current average; with average 0 and count 20, a first sample of 42 gives 42/21
     * = 2.
     */
    public int count;

    public RunningAverage(int capacity, int maxValue) {
        this.capacity = capacity;
        this.maxValue = maxValue;
        // For example, capacity 10 and maxValue 3 give count 3; a negative minimum becomes 0.
        this.count = Math.max(0, Math.min(this.maxValue, this.capacity));
    }

    public RunningAverage(int capacity, int maxValue, int defaultsMask) {
        // Bit 2 of defaultsMask replaces maxValue with 0, so count starts at 0.
        this(capacity, (defaultsMask & 2) != 0 ? 0 : maxValue);
    }

    // Running average; the sample count used as weight is capped at capacity.
    public final void update(int sample) {
        double average = this.average;
        int samples = this.count;
        // With average 4, count 3 and input 8, the result is (12+8)/4 = 5.
        this.average = (average * (double)samples + (double)sample) / (double)(++samples);
        // Once count reaches capacity, each new sample weighs 1/(capacity+1).
        this.count = Math.min(samples, this.capacity);
    }
}
