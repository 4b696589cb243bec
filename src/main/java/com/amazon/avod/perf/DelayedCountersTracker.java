package com.amazon.avod.perf;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * This class manages the DelayedCounters, one per counter name and type list.
 * Any logic to increment counters should come through this class.
 * 
 */
public class DelayedCountersTracker {
    
    private static final CounterFactory COUNTER_FACTORY = new CounterFactory();
    private final Map<CounterKey, DelayedCounter> mMap;
    private final CounterFactory mCounterFactory;
    
    /**
     * Create the DelayedCountersTracker with the default factory class.
     */
    public DelayedCountersTracker() {
        this(COUNTER_FACTORY);
    }

    /**
     * Create the DelayedCountersTracker with a custom factory class specified.
     * @param factory the factory to create the counters
     */
    @VisibleForTesting
    DelayedCountersTracker(final CounterFactory factory) {
        mMap = Maps.newHashMap();
        mCounterFactory = factory;
    }
    
    /**
     * Returns the single counter for a name and type list, creating it on first use.
     */
    private DelayedCounter getCounter(final String counterName, final ImmutableList<String> typeList) {
        final DelayedCounter output;
        
        // Lookup and insert happen under one lock, so two threads asking for the same key get the
        // same counter.
        synchronized (mMap) {
            final CounterKey key = new CounterKey(counterName, typeList);
            final DelayedCounter pullCounter = mMap.get(key);
            if (pullCounter != null) {
                output = pullCounter;
            } else {
                output = mCounterFactory.create(counterName, typeList);
                // The factory runs inside the lock; a slow factory blocks all other lookups.
                mMap.put(key, output);
            }
        }
        
        return output;
    }
    
    /**
     * Increment a non aggregate counter by an amount. 
     * 
     * @param counterName counter name
     * @param typeList the type list
     * @param amount amount to increment
     */
    public void incrementCounter(final String counterName, final ImmutableList<String> typeList, final long amount) {
        // The increment runs outside the map lock and relies on the counter's own atomicity.
        this.getCounter(counterName, typeList).increment(amount);
    }
    
    private static class CounterKey {
        
        /**
         * Name of the counter.
         */
        private final String mCounterName;
        
        /**
         * Custom metric type list.
         */
        private final ImmutableList<String> mTypeList;
        
        public CounterKey(final String counterName, final ImmutableList<String> typeList) {
            mCounterName = counterName;
            mTypeList = typeList;
        }
        
        @Override
        public boolean equals(final Object obj) {
            // Also handles null, since instanceof is false for null.
            if (!(obj instanceof CounterKey)) {
                return false;
            }
            
            final CounterKey other = (CounterKey) obj;
            
            if (obj == this) {
                return true;
            }
            
            // Type lists compare by contents in order, so ["A","B"] and ["B","A"] are separate
            // counters.
            return Objects.equal(mCounterName, other.mCounterName) && Objects.equal(mTypeList, other.mTypeList);
        }
        
        @Override
        public int hashCode() {
            // Matches equals, so equal keys land in the same map bucket.
            return Objects.hashCode(mCounterName, mTypeList);
        }
    }
    
    static class CounterFactory {

        /**
         * Exists so tests can substitute counter creation.
         */
        public DelayedCounter create(String counterName, ImmutableList<String> typeList) {
            return new DelayedCounter(counterName, typeList);
        }

    }
}
