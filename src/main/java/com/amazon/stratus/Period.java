package com.amazon.stratus;

import java.util.Arrays;

/**
 * Value type of a time-interval name and a count. Both may be null. Equality, hashing and ordering
 * use both fields, and instances are mutable.
 */
public class Period implements Comparable<Period> {

    /**
     * an integral number of intervals
     */
    private Integer numberOfIntervals;

    /**
     * a time resolution such as minutes, hours, days ...
     */
    private String timeInterval;
    /**
     * A cached hashCode for the class name of this instance, to provide
     *    differentiation in the event that two objects of different class types
     *    generate the same hashCode for their properties and are compared to each other.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.Period");

    /**
     * Both fields start null.
     */
    public Period() {

    }

    /**
     * An internal null-safe equality check.
     *
     */
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        // Two nulls count as equal. A null a never gets dereferenced.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * An internal hashcode computation that accepts an arbitrary number of inputs and computes a hashcode for them.
     *
     */
    private static int internalHashCodeCompute(final Object ... objs) {
        // Null elements hash to 0, and argument order changes the result.
        return Arrays.hashCode(objs);
    }

    /**
     * Orders by timeInterval first, then numberOfIntervals. A null field sorts before any non-null
     * value. For example, "days"/5 sorts before "hours"/1 because the interval decides before the
     * count is checked.
     */
    @Override
    @Deprecated
    public int compareTo(final @Deprecated Period o) {
        if (o == null) {
            // A null argument sorts after this period.
            return -1;
        } else if (o == this) {
            return 0;
        } else {

            //Compare on the value of timeInterval
            {
                String myValue = getTimeInterval();
                String otherValue = o.getTimeInterval();
                if (myValue != otherValue) {
                    if (myValue == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (myValue instanceof Comparable<?>) {
                        // Compares the strings lexicographically, not by time length, so "days"
                        // sorts before "minutes".
                        int comparison = ((Comparable<String>) myValue).compareTo(otherValue);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!myValue.equals(otherValue)) {
                        int thisHash = myValue.hashCode();
                        int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        } else if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }

            //Compare on the value of numberOfIntervals
            {
                // Reached only when the timeInterval values are equal or both null.
                Integer myValue = getNumberOfIntervals();
                Integer otherValue = o.getNumberOfIntervals();
                // Integer reference inequality can hold for equal values. Those fall through to
                // compareTo, which returns 0.
                if (myValue != otherValue) {
                    if (myValue == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (myValue instanceof Comparable<?>) {
                        // Numeric order, so 2 sorts before 10.
                        int comparison = ((Comparable<Integer>) myValue).compareTo(otherValue);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!myValue.equals(otherValue)) {
                        int thisHash = myValue.hashCode();
                        int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        } else if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
            return 0;
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Subclass instances with equal fields compare equal, and null returns false.
        if (!(o instanceof Period)) {
            return false;
        }

        final Period oCasted = (Period) o;
        
            //Compare by the value of timeInterval
            if (!internalEqualityCheck(getTimeInterval(), oCasted.getTimeInterval())) {
                
                    return false;
                
            }
        
            //Compare by the value of numberOfIntervals
            if (!internalEqualityCheck(getNumberOfIntervals(), oCasted.getNumberOfIntervals())) {
                
                    return false;
                
            }
        
        return true;
    }

    /**
     *
     * @return an integral number of intervals
     */
    public Integer getNumberOfIntervals() {
        return numberOfIntervals;
    }

    /**
     *
     * @return a time resolution such as minutes, hours, days ...
     */
    public String getTimeInterval() {
        return timeInterval;
    }

    /**
     * Includes the class-name hash so a Period and another type with matching field hashes differ.
     * The fields are the same two that equals checks.
     */
    @Override
    public int hashCode() {
        //Compute the hash code using a hash of all the different fields in this instance.
        return internalHashCodeCompute(classNameHashCode, getTimeInterval(), getNumberOfIntervals());
    }

    /**
     *
     * @param numberOfIntervals
     *     an integral number of intervals
     */
    public void setNumberOfIntervals(final Integer numberOfIntervals) {
        this.numberOfIntervals = numberOfIntervals;
    }

    /**
     *
     * @param timeInterval
     *     a time resolution such as minutes, hours, days ...
     */
    public void setTimeInterval(final String timeInterval) {
        this.timeInterval = timeInterval;
    }
    

}
