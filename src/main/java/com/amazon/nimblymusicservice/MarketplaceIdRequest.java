package com.amazon.nimblymusicservice;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

/**
 * A request carrying a marketplace identifier.
 */
public class MarketplaceIdRequest extends CirrusBaseRequestV2 {

    /**
     * The class name seeds the hash so that different request types with the same marketplace id
     * tend to hash apart.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.nimblymusicservice.MarketplaceIdRequest");

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(
            final Object objectA,
            final Object objectB) {
        return objectA == objectB || (objectA != null && objectA.equals(objectB));
    }

    /**
     * Arrays.hashCode treats null elements as 0.
     */
    private static int internalHashCodeCompute(final Object... fieldValues) {
        return Arrays.hashCode(fieldValues);
    }

    /**
     * The marketplace identifier.
     */
    private String marketplaceId;

    /**
     * Compares the current object with the specified object for
     * order.  Returns a negative integer, zero, or a positive
     * integer as this object is less than, equal to, or greater
     * than the specified object.
     *
     * @deprecated
     * @param other object which this object is to be compared.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final CirrusBaseRequestV2 other) {
        // Null sorts first, the same instance is equal, and other request types sort before this
        // one.
        if (other == null) {
            // This < other
            return -1;
        } else if (other == this) {
            // This == other
            return 0;
        } else if (!(other instanceof MarketplaceIdRequest)) {
            // This > other
            return 1;
        }
        // Cast the other object.
        final MarketplaceIdRequest rhs = (MarketplaceIdRequest) other;

        // Compare two non-null objects.
        // Check if they are the same object (or both null)
        final String thisMarketplaceId = this.getMarketplaceId();
        final String thatMarketplaceId = rhs.getMarketplaceId();
        // The reference check lets identical strings, or two nulls, skip the compare.
        if (thisMarketplaceId != thatMarketplaceId) {
            // Check for nulls.
            if (thisMarketplaceId == null) {
                // This < other
                return -1;
            } else if (thatMarketplaceId == null) {
                // This > other
                return 1;
            }
            // Go ahead and compare the two String objects
            // If the two objects are in fact of a Comparable object implement
            // type, we shall perform a compare operation
            // otherwise we shall perform a hash code compare.
            if (thisMarketplaceId instanceof Comparable) {
                // String is Comparable, so this branch always handles the id and the hash fallback
                // below never runs. The result is lexicographic, for example "A1" sorts before
                // "B1".
                final int result = ((Comparable) thisMarketplaceId).compareTo(thatMarketplaceId);
                // If indeed non-zero result then return
                // it to the caller.
                if (result != 0) {
                    return result;
                }
            } else if (!thisMarketplaceId.equals(thatMarketplaceId)) {
                // Compare the hash codes.
                final int thisHashCode = thisMarketplaceId.hashCode();
                final int thatHashCode = thatMarketplaceId.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
        // The superclass compare runs only when the ids are equal or both null.
        return super.compareTo(other);
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     */
    @Override
    public boolean equals(final Object other) {
        // This also returns false for null.
        if (other instanceof MarketplaceIdRequest == false) {
            return false;
        }

        final MarketplaceIdRequest rhs = (MarketplaceIdRequest) other;


        // Base-class fields are compared before the id, and the fields match those used by
        // hashCode.
        return super.equals(other) && internalEqualityCheck(
                this.getMarketplaceId(),
                rhs.getMarketplaceId()) 
 ;
    }

    /**
     * @return The marketplace identifier.
     */
    public String getMarketplaceId() {
        return marketplaceId;
    }

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hashtables such as those provided by
     * java.util.Hashtable.
     */
    @Override
    public int hashCode() {
        // The hash combines the superclass hash, the class name and the id, the same fields that
        // equals compares.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getMarketplaceId()
 );
    }
}
