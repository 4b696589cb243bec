package com.amazon.amazonmusicaudiolocatorservice.model;

import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

/**
 * Identifies the calling client. Equality, hash and ordering cover clientId, clientIpAddress and
 * clientRequestId.
 */
public class ClientMetadata implements Comparable<ClientMetadata> {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.amazonmusicaudiolocatorservice.model.ClientMetadata");

    /**
     *  Internal equality check between two objects for compareTo() usage.
     */
    private static boolean internalEqualityCheck(Object obj, Object that) {
        // null equals null. Otherwise the left value's equals decides.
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
    private String clientId;

    @Getter
    @Setter
    private String clientIpAddress;

    @Getter
    @Setter
    private String clientRequestId;

    /**
     * Compare ClientMetadata objects primarily by clientId, secondarily
     * by clientIpAddress, and tertiarily by clientRequestId.
     *
     * @param other ClientMetadata passed to perform comparisons
     * @return a negative value if this object is considered less than the
     * passed object, 0 if the two objects are equal, and a positive value
     * if this object is considered greater than the passed object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated ClientMetadata other) {
        // null guard
        if (other == null) {
            // null is ordered after any ClientMetadata.
            return -1;
        }
        // short circuit if referencing same object
        if (other == this) {
            return 0;
        }

        int result = 0;

        String that_clientId = other.getClientId();
        String this_clientId = getClientId();
        // A reference check that lets two nulls or shared Strings tie without calling compareTo.
        if (this_clientId != that_clientId) { // Excludes double-null and self
            // A missing clientId sorts before a present one. Later fields are ignored.
            if (this_clientId == null) {
                return -1;
            } else if (that_clientId == null) {
                return 1;
            } else {
                // All three fields are Strings, so ordering is always lexical, and the hash
                // fallback never runs for them.
                if (this_clientId instanceof Comparable) {
                    result = ((Comparable) this_clientId).compareTo(that_clientId);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_clientId.equals(that_clientId)) {
                        int this_hashCode = this_clientId.hashCode();
                        int that_hashCode = that_clientId.hashCode();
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

        String that_clientIpAddress = other.getClientIpAddress();
        String this_clientIpAddress = getClientIpAddress();
        if (this_clientIpAddress != that_clientIpAddress) { // Excludes double-null and self
            if (this_clientIpAddress == null) {
                return -1;
            } else if (that_clientIpAddress == null) {
                return 1;
            } else {
                if (this_clientIpAddress instanceof Comparable) {
                    result = ((Comparable) this_clientIpAddress).compareTo(that_clientIpAddress);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_clientIpAddress.equals(that_clientIpAddress)) {
                        int this_hashCode = this_clientIpAddress.hashCode();
                        int that_hashCode = that_clientIpAddress.hashCode();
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

        String that_clientRequestId = other.getClientRequestId();
        String this_clientRequestId = getClientRequestId();
        // clientRequestId breaks ties only when the first two fields match.
        if (this_clientRequestId != that_clientRequestId) { // Excludes double-null and self
            if (this_clientRequestId == null) {
                return -1;
            } else if (that_clientRequestId == null) {
                return 1;
            } else {
                if (this_clientRequestId instanceof Comparable) {
                    result = ((Comparable) this_clientRequestId).compareTo(that_clientRequestId);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_clientRequestId.equals(that_clientRequestId)) {
                        int this_hashCode = this_clientRequestId.hashCode();
                        int that_hashCode = that_clientRequestId.hashCode();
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
        if (!(that_self instanceof ClientMetadata)) {
            return false;
        }
        ClientMetadata target = (ClientMetadata) that_self;

        // Field-wise equality. An object of another type is never equal.
        return (internalEqualityCheck(getClientId(), target.getClientId())) &&
                (internalEqualityCheck(getClientIpAddress(), target.getClientIpAddress())) &&
                (internalEqualityCheck(getClientRequestId(), target.getClientRequestId())) ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Seeded with the class name hash so equal field values in another model class tend to
        // hash differently.
        return internalHashCodeCompute(classNameHashCode, getClientId(), getClientIpAddress(), getClientRequestId());
    }
}
