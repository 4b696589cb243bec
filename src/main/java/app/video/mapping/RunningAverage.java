package app.video.mapping;

/**
 * Running average whose sample weight is capped at capacity.
 */
public final class RunningAverage {
    public double average;
    public final int capacity;
    public final int maxValue;
    public int count;

    public RunningAverage(int n, int n2) {
        this.capacity = n;
        this.maxValue = n2;
        // For example, capacity 10 and maxValue 3 give count 3; a negative minimum becomes 0.
        this.count = Math.max(0, Math.min(this.maxValue, this.capacity));
    }

    public RunningAverage(int n, int n2, int n3) {
        // Bit 2 of n3 replaces n2 with 0, so count starts at 0.
        this(n, (n3 & 2) != 0 ? 0 : n2);
    }

    // Running average; the sample count used as weight is capped at capacity.
    public final void update(int n) {
        double d = this.average;
        int n2 = this.count;
        // With average 4, count 3 and input 8, the result is (12+8)/4 = 5.
        this.average = (d * (double)n2 + (double)n) / (double)(++n2);
        // Once count reaches capacity, each new sample weighs 1/(capacity+1).
        this.count = Math.min(n2, this.capacity);
    }
}
