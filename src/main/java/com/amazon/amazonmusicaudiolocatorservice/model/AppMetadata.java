/*
 * A mutable value object holding an app version, a string-to-string metadata map, a user agent and
 * an app id, with Lombok generating its getters and setters. equals, hashCode and compareTo all
 * read the same four fields through those getters. The hash changes whenever a setter runs, so an
 * instance should not be mutated while it is stored as a hash key.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import java.util.Arrays;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class AppMetadata implements Comparable<AppMetadata> {
    /**
     * This is Arrays.hashCode of a one-element array, which is 31 plus the class name's String
     * hash. It is mixed into hashCode so that hashes of this type are offset from a plain hash of
     * the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.amazonmusicaudiolocatorservice.model.AppMetadata");

    /**
     *  Internal equality check between two objects for compareTo() usage.
     */
    private static boolean internalEqualityCheck(Object obj, Object that) {
        // Null-safe equality: two nulls are equal and null never equals a non-null. Otherwise the
        // first argument's equals decides, e.g. (null, null) gives true and (null, "x") gives
        // false.
        return (obj != null) ? (obj == that || obj.equals(that)) : (that == null);
    }

    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Object attributes
     */

    @Getter
    @Setter
    private String appVersion;

    @Getter
    @Setter
    private Map<String, String> additionalMetadata;

    @Getter
    @Setter
    private String userAgent;

    @Getter
    @Setter
    private String appId;

    /**
     * Compare AppMetadata objects primarily by appVersion, secondarily
     * by additionalMetadata, tertiarily by userAgent, and
     * and finally by appId.
     *
     * @param other AppMetadata passed to perform comparisons
     * @return a negative value if this object is considered less than the
     * passed object, 0 if the two objects are equal, and a positive value
     * if this object is considered greater than the passed object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AppMetadata other) {
        // null guard
        if (other == null) {
            // A null argument sorts after this object. Otherwise the comparison goes field by
            // field and returns at the first field that differs.
            return -1;
        }
        // short circuit if referencing same object
        if (other == this) {
            return 0;
        }

        int result = 0;

        String that_appVersion = other.getAppVersion();
        String this_appVersion = getAppVersion();
        // The reference check skips identical values and a pair of nulls. A null on only one side
        // decides the order with null first, e.g. a null version here against "1.0" gives -1.
        if (this_appVersion != that_appVersion) { // Excludes double-null and self
            if (this_appVersion == null) {
                return -1;
            } else if (that_appVersion == null) {
                return 1;
            } else {
                if (this_appVersion instanceof Comparable) {
                    // String order is lexicographic, not numeric: "1.2" against "1.10" compares
                    // '2' with '1' and returns 1, so version 1.2 sorts after 1.10.
                    result = ((Comparable) this_appVersion).compareTo(that_appVersion);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_appVersion.equals(that_appVersion)) {
                        // Reached only for a value that is not Comparable. Unequal values are
                        // ordered by hash code, and unequal values with the same hash fall through
                        // to the next field.
                        int this_hashCode = this_appVersion.hashCode();
                        int that_hashCode = that_appVersion.hashCode();
                        if (this_hashCode < that_hashCode) {
                            return -1;
                        }
                        if (this_hashCode > that_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        Map<String, String> that_additionalMetadata = other.getAdditionalMetadata();
        Map<String, String> this_additionalMetadata = getAdditionalMetadata();
        // Map types such as HashMap are not Comparable, so they take the hash branch. Maps with
        // equal contents fall through, unequal maps are ordered by hashCode, and two different
        // maps with the same hash count as tied at this step.
        if (this_additionalMetadata != that_additionalMetadata) { // Excludes double-null and self
            if (this_additionalMetadata == null) {
                return -1;
            } else if (that_additionalMetadata == null) {
                return 1;
            } else {
                if (this_additionalMetadata instanceof Comparable) {
                    result = ((Comparable) this_additionalMetadata).compareTo(that_additionalMetadata);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_additionalMetadata.equals(that_additionalMetadata)) {
                        int this_hashCode = this_additionalMetadata.hashCode();
                        int that_hashCode = that_additionalMetadata.hashCode();
                        if (this_hashCode < that_hashCode) {
                            return -1;
                        }
                        if (this_hashCode > that_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        String that_userAgent = other.getUserAgent();
        String this_userAgent = getUserAgent();
        if (this_userAgent != that_userAgent) { // Excludes double-null and self
            if (this_userAgent == null) {
                return -1;
            } else if (that_userAgent == null) {
                return 1;
            } else {
                if (this_userAgent instanceof Comparable) {
                    result = ((Comparable) this_userAgent).compareTo(that_userAgent);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_userAgent.equals(that_userAgent)) {
                        int this_hashCode = this_userAgent.hashCode();
                        int that_hashCode = that_userAgent.hashCode();
                        if (this_hashCode < that_hashCode) {
                            return -1;
                        }
                        if (this_hashCode > that_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        String that_appId = other.getAppId();
        String this_appId = getAppId();
        // appId is the last tiebreaker; if it ties as well, the method returns 0.
        if (this_appId != that_appId) { // Excludes double-null and self
            if (this_appId == null) {
                return -1;
            } else if (that_appId == null) {
                return 1;
            } else {
                if (this_appId instanceof Comparable) {
                    result = ((Comparable) this_appId).compareTo(that_appId);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_appId.equals(that_appId)) {
                        int this_hashCode = this_appId.hashCode();
                        int that_hashCode = that_appId.hashCode();
                        if (this_hashCode < that_hashCode) {
                            return -1;
                        }
                        if (this_hashCode > that_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // return value as result of comparison attribute by attribute.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object that_self) {
        // instanceof also rejects null. It accepts subclasses, so a subclass instance with the
        // same four field values is equal to this one.
        if (!(that_self instanceof AppMetadata)) {
            return false;
        }
        AppMetadata target = (AppMetadata) that_self;

        // Each field pair goes through the null-safe check, and the chain stops at the first
        // mismatch.
        return (internalEqualityCheck(getAppVersion(), target.getAppVersion())) &&
                (internalEqualityCheck(getAdditionalMetadata(), target.getAdditionalMetadata())) &&
                (internalEqualityCheck(getUserAgent(), target.getUserAgent())) &&
                (internalEqualityCheck(getAppId(), target.getAppId())) ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, plus the class-name constant, so equal
        // objects hash alike.
        return internalHashCodeCompute(classNameHashCode, getAppVersion(), getAdditionalMetadata(), getUserAgent(), getAppId());
    }
}
