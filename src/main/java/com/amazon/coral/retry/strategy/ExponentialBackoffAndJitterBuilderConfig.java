package com.amazon.coral.retry.strategy;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Mutable holder of the settings an ExponentialBackoffAndJitterBuilder reads, defaulting to a 50
 * ms initial interval, ratio 2.0, three attempts and an unlimited wait. Exception types accumulate
 * through the add methods and are read back as unmodifiable views, which still show later
 * additions.
 */
public final class ExponentialBackoffAndJitterBuilderConfig {

    private double initialIntervalMillis = 50.0;

    private double geometricRatio = 2.0;

    /**
     * Largest double below 1.0, the highest factor RandomizedPositiveSequence accepts, since its
     * range is [0, 1).
     */
    private double randomizationFactor = Math.nextAfter(1.0, 0.0);

    private int maxAttempts = 3;

    /**
     * The builder passes this on as the retrofit maximum elapsed time.
     */
    private long maxWait = Long.MAX_VALUE;

    /**
     * LinkedList keeps insertion order and duplicates; nothing here removes entries.
     */
    private Collection<Class<? extends Throwable>> recoverableThrowables = new LinkedList<>();

    private Collection<Class<? extends Throwable>> recoverableCauseThrowables = new LinkedList<>();

    private Collection<Class<? extends Throwable>> unrecoverableThrowables = new LinkedList<>();

    public void addRecoverableThrowable(final Class<? extends Throwable> throwableType) {
        recoverableThrowables.add(throwableType);
    }

    public void addUnrecoverableThrowable(final Class<? extends Throwable> throwableType) {
        unrecoverableThrowables.add(throwableType);
    }

    public double getGeometricRatio() {
        return geometricRatio;
    }

    public double getInitialIntervalMillis() {
        return initialIntervalMillis;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public long getMaxWait() { return maxWait; }

    public double getRandomizationFactor() {
        return randomizationFactor;
    }

    public Collection<Class<? extends Throwable>> getRecoverableCauseThrowables() {
        return Collections.unmodifiableCollection(recoverableCauseThrowables);
    }

    public Collection<Class<? extends Throwable>> getRecoverableThrowables() {
        return Collections.unmodifiableCollection(recoverableThrowables);
    }

    public Collection<Class<? extends Throwable>> getUnrecoverableThrowables() {
        return Collections.unmodifiableCollection(unrecoverableThrowables);
    }

    public void setGeometricRatio(double geometricRatio) {
        this.geometricRatio = geometricRatio;
    }

    public void setInitialIntervalMillis(double initialIntervalMillis) {
        this.initialIntervalMillis = initialIntervalMillis;
    }

    /**
     * Not checked here; newStrategy rejects values below 1.
     */
    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public void setRandomizationFactor(double randomizationFactor) {
        this.randomizationFactor = randomizationFactor;
    }
}
