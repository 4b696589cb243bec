package com.amazon.dmvideodeliveryservice;

import java.util.Arrays;

/**
 * Value object ordered and hashed by territoryId, then marketplaceId; both fields are mutable, so
 * changing one while the object sits in a hash or sorted collection loses it.
 */
public class CustomerInfo implements Comparable<CustomerInfo> {
    private String territoryId;
    private String marketplaceId;

    /**
     * Returns true if given two objects are either both null or are equal.
     * @param lhs left hand side object
     * @param rhs right hand side object.
     */
    private static boolean internalEqualityCheck(
        final Object lhs,
        final Object rhs)
    {
        // Identity check first makes two nulls equal; a null lhs with a non-null rhs is unequal.
        return ((lhs == rhs) || (lhs != null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(final @Deprecated CustomerInfo other) {
        // Short circuit.
        if (other == null) {
            // A null argument sorts after this object, which differs from the usual contract of
            // throwing on null.
            return -1;
        }
        if (other == this) {
            return 0;
        }
        int difference;
        final String thisArgument0 = this.getTerritoryId();
        final String thatArgument0 = other.getTerritoryId();
        // Reference inequality only skips the field when both are the same object or both null;
        // equal but distinct strings fall through to compareTo.
        if (thisArgument0 != thatArgument0) {
            // A null field sorts before any non-null value.
            if (thisArgument0 == null) {
                 return -1;
            }
            if (thatArgument0 == null) {
                 return 1;
            }
            // If Comparable, use it.
            if (thisArgument0 instanceof Comparable) {
                // For strings this is the lexicographic result, so the hash-code branch below is
                // never reached for these fields.
                if ((difference = ((Comparable)thisArgument0).compareTo(thatArgument0)) != 0) {
                    return difference;
                }
            // Else if not are not equal, then resort to hash codes.
            } else if (!thisArgument0.equals(thatArgument0)) {
                final int thisHashCode = thisArgument0.hashCode();
                final int otherHashCode = thatArgument0.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // Only reached when territoryId compared equal, so marketplaceId is the tie-breaker.
        final String thisArgument1 = this.getMarketplaceId();
        final String thatArgument1 = other.getMarketplaceId();
        if (thisArgument1 != thatArgument1) {
            if (thisArgument1 == null) {
                 return -1;
            }
            if (thatArgument1 == null) {
                 return 1;
            }
            // If Comparable, use it.
            if (thisArgument1 instanceof Comparable) {
                if ((difference = ((Comparable)thisArgument1).compareTo(thatArgument1)) != 0) {
                    return difference;
                }
            // Else if not are not equal, then resort to hash codes.
            } else if (!thisArgument1.equals(thatArgument1)) {
                final int thisHashCode = thisArgument1.hashCode();
                final int otherHashCode = thatArgument1.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // Zero here agrees with equals, since both use the same two fields.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof CustomerInfo)) {
            return false;
        }
        final CustomerInfo that = (CustomerInfo)other;
        return internalEqualityCheck(this.getTerritoryId(), that.getTerritoryId())
        && internalEqualityCheck(this.getMarketplaceId(), that.getMarketplaceId());
    }

    /**
     * Returns the value of the marketplaceId field.
     *
     * @return the field
     */
    public String getMarketplaceId() {
        return marketplaceId;
    }

    /**
     * Returns the value of the territoryId field.
     *
     * @return the field
     */
    public String getTerritoryId() {
        return territoryId;
    }

    /**
     * Mixing in a hash of the class name keeps objects of different classes that hold the same
     * values from sharing hash codes.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dmvideodeliveryservice.CustomerInfo");

    @Override
    public int hashCode() {
        // Field order here must match equals; swapping the two fields changes every hash but not
        // equality.
        return internalHashCodeCompute(classNameHashCode, this.getTerritoryId(), this.getMarketplaceId());
    }

    /**
     * Sets the value of the marketplaceId field.
     *
     * @param marketplaceId the field to set
     */
    public void setMarketplaceId(final String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    /**
     * Sets the value of the territoryId field.
     *
     * @param territoryId the field to set
     */
    public void setTerritoryId(final String territoryId) {
        this.territoryId = territoryId;
    }
}
