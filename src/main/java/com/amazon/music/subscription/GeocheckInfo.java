/*
 * Holds a geocheck outcome, a nullable Boolean success flag and a list of failure-reason strings,
 * as a mutable bean. Its value-based equals and hashCode and its deprecated compareTo all look at
 * success first and then at failureReasons. GeocheckInfoDeserializer fills it through the
 * no-argument constructor and the setters. The list is stored and returned as the same reference,
 * so changes made to it after it is set also change what equals, hashCode and compareTo see.
 */
package com.amazon.music.subscription;

import java.util.Arrays;
import java.util.List;

public class GeocheckInfo implements Comparable<GeocheckInfo> {

    /** internal precalculated hash of the class name */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.GeocheckInfo");

    /**
     * Internal equality check used in polymorphic scenarios, accounting for possible {@code null} case.  (For internal use.)
     */
    private static boolean internalEqualityCheck(Object v1, Object v2) {
        // Identical references, including two nulls, are equal. A null v1 with a non-null v2 is
        // unequal. Otherwise v1.equals decides, which for lists compares the elements in order.
        boolean result;
        if (v1 == v2) {
            result = true;
        } else {
            result = (v1 == null ? false : v1.equals(v2));
        }
        return result;
    }

    /**
     * Internal helper for generic hashcode computation.  (For internal use.)
     */
    private static int internalHashCodeCompute(Object ... values) {
        // The varargs array is hashed element by element, with 31*h plus each hash and 0 for null;
        // for example, a single Boolean.TRUE gives 31 + 1231 = 1262.
        return Arrays.hashCode(values);
    }


    /**
     * Boxed so that an absent flag stays null, distinct from false.
     */
    private Boolean success;

    private List<String> failureReasons;

    public GeocheckInfo() { }

    @Override
    @Deprecated
    public int compareTo(@Deprecated GeocheckInfo obj) {
        int result;
        // A null argument returns -1, putting this object first; within each field a null value
        // sorts before a set one.
        if (obj == null) {
            result = -1;
        } else if (obj == this) {
            result = 0;
        } else {
            int localComparison;
            Comparable<Object> c1;
            Comparable<Object> c2;

            Object v1;
            Object v2;

            v1 = isSuccess();
            v2 = obj.isSuccess();
            if (v1 != v2) {
                if (v1 == null) {
                    result = -1;
                    return result;
                }
                if (v2 == null) {
                    result = 1;
                    return result;
                }
                // Boolean is Comparable with false before true, so when both flags are set a
                // failed check sorts before a successful one.
                if (v1 instanceof Comparable) {
                    c1 = (Comparable<Object>) v1;
                    c2 = (Comparable<Object>) v2;
                    localComparison = c1.compareTo(c2);
                    if (localComparison != 0) {
                        return localComparison;
                    }
                } else {
                    if (v1.equals(v2)) {
                        // Assume 'equals' semantics are meaningful.
                    } else {
                        long h1 = v1.hashCode();
                        long h2 = v2.hashCode();
                        if (h1 < h2) {
                            result = -1;
                            return result;
                        } else if (h1 > h2) {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            // Reached only when both flags tie; the reason list then breaks the tie.
            v1 = getFailureReasons();
            v2 = obj.getFailureReasons();
            if (v1 != v2) {
                if (v1 == null) {
                    result = -1;
                    return result;
                }
                if (v2 == null) {
                    result = 1;
                    return result;
                }
                if (v1 instanceof Comparable) {
                    c1 = (Comparable<Object>) v1;
                    c2 = (Comparable<Object>) v2;
                    localComparison = c1.compareTo(c2);
                    if (localComparison != 0) {
                        return localComparison;
                    }
                } else {
                    // List does not implement Comparable, so unequal reason lists are ordered by
                    // List.hashCode: ["a"] hashes to 31 + 97 = 128 and ["b"] to 129, so ["a"]
                    // sorts first.
                    if (v1.equals(v2)) {
                        // Assume 'equals' semantics are meaningful.
                    } else {
                        long h1 = v1.hashCode();
                        long h2 = v2.hashCode();
                        if (h1 < h2) {
                            result = -1;
                            return result;
                        } else if (h1 > h2) {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            // Both fields tied, or the reason lists were equal.
            result = 0;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        // instanceof rejects null and other types; a subclass instance with matching fields counts
        // as equal.
        if (obj instanceof GeocheckInfo == false) {
            result = false;
        } else {
            GeocheckInfo other = (GeocheckInfo) obj;
            result = true
              && internalEqualityCheck(this.isSuccess(), other.isSuccess())
              && internalEqualityCheck(this.getFailureReasons(), other.getFailureReasons());
        }
        return result;
    }

    /**
     * Returns the stored list itself, so callers can change this object's state through it.
     */
    public List<String> getFailureReasons() {
        return this.failureReasons;
    }

    @Override
    public int hashCode() {
        int result = classNameHashCode;
        // List.hashCode depends on the elements and their order, so the same reasons in a
        // different order give a different hash.
        result = internalHashCodeCompute(result, isSuccess(), getFailureReasons());
        return result;
    }

    public Boolean isSuccess() {
        return this.success;
    }

    /**
     * Keeps the caller's list reference as given, including null.
     */
    public void setFailureReasons(List<String> failureReasons) {
        this.failureReasons = failureReasons;
    }
    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
