package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Identity of a catalog track: equality, hashing and ordering all use asin and marketplaceId, with
 * null allowed in either.
 */
public class CatalogTrackId implements Comparable<CatalogTrackId>
{

/**
 * The hashCode for the name of the CatalogTrackId class.
 * This value is used for the hashCode computation.
 */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.CatalogTrackId");
    
/**
 * Compare two values for equality; two nulls are equal.
 *
 * @param internalFirstValue instance 1.
 * @param internalSecondValue instance 2.
 * @return true if both objects equal, false otherwise.
 */
    private static boolean internalEqualityCheck(Object internalFirstValue, Object internalSecondValue)
    {
        // True when both are the same reference, which covers both being null; otherwise defers to
        // equals of the first value.
        return (((internalFirstValue == internalSecondValue)||((internalFirstValue!= null)&&internalFirstValue.equals(internalSecondValue))));
    }

/**
 * Compute the hashCode.
 *
 * @param data for the hashCode.
 * @return computed hashCode.
 */
    private static int internalHashCodeCompute(Object... data)
    {
        // Arrays.hashCode combines elements as 31 * h + elementHash and counts null as 0, so null
        // fields are hashed without an exception.
        return Arrays.hashCode(data);
    }
    
/**
 * amazon ASIN of an item
 * 
 */
    private String asin;
/**
 * marketplace id
 * 
 */
    private String marketplaceId;

    public CatalogTrackId() {
    }

    /**
     * Order: by asin first, then marketplaceId; for each, null sorts before any non-null value.
     */
    @Deprecated
    public int compareTo(@Deprecated CatalogTrackId other) {
        // A null argument returns -1 instead of throwing, unlike the usual Comparable contract.
        if (other == null) {
            // a null argument sorts after this instance
            return -1;
        }
        if (other == this) {
            return 0;
        }
        String localAsin = getAsin();
        String otherAsin = other.getAsin();
        // Reference inequality only triggers the comparison; equal but distinct strings reach
        // compareTo and give 0.
        if (localAsin!= otherAsin) {
            if (localAsin == null) {
                return -1;
            }
            if (otherAsin == null) {
                return 1;
            }
            // Always true for String, so the hash-based branch below is never reached for these
            // fields.
            if (localAsin instanceof Comparable) {
                int comparison = ((Comparable) localAsin).compareTo((otherAsin));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (localAsin.equals((otherAsin))) {
                } else {
                    int localAsinHash = localAsin.hashCode();
                    int otherAsinHash = otherAsin.hashCode();
                    if (localAsinHash < otherAsinHash) {
                        return -1;
                    }
                    if (localAsinHash > otherAsinHash) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when the asins compare equal, so marketplaceId breaks ties.
        String localMarketplaceId = getMarketplaceId();
        String otherMarketplaceId = other.getMarketplaceId();
        if (localMarketplaceId!= otherMarketplaceId) {
            if (localMarketplaceId == null) {
                return -1;
            }
            if (otherMarketplaceId == null) {
                return 1;
            }
            if (localMarketplaceId instanceof Comparable) {
                int comparison = ((Comparable) localMarketplaceId).compareTo((otherMarketplaceId));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (localMarketplaceId.equals((otherMarketplaceId))) {
                } else {
                    int localMarketplaceIdHash = localMarketplaceId.hashCode();
                    int otherMarketplaceIdHash = otherMarketplaceId.hashCode();
                    if (localMarketplaceIdHash < otherMarketplaceIdHash) {
                        return -1;
                    }
                    if (localMarketplaceIdHash > otherMarketplaceIdHash) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

/**
 * Retrieve the ASIN field.
 *
 * @return the field ASIN
 */
    public String getAsin() {
        return asin;
    }

/**
 * Retrieve the MarketplaceId field.
 *
 * @return the field MarketplaceId
 */
    public String getMarketplaceId() {
        return marketplaceId;
    }

/**
 * Compute the hashCode from the class name and all fields.
 *
 * @return computed hashCode value.
 */
    public int hashCode() {
        // The class-name hash is mixed in so an instance does not hash the same as a bare array of
        // its two fields; it still agrees with equals because it is a constant.
        return internalHashCodeCompute(classNameHashCode, getAsin(), getMarketplaceId());
    }

/**
 * Set the ASIN field.
  * <p>
 * amazon ASIN of an item
 * 
 *
 * @param asin the value to set the ASIN
 */
    public void setAsin(String asin) {
        this.asin = asin;
    }

/**
 * Set the MarketplaceId field.
  * <p>
 * marketplace id
 * 
 *
 * @param marketplaceId the value to set the MarketplaceId
 */
    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

/**
 * Compare a CatalogTrackId with a given object instance for equality.
 *
 * @param otherObj the object to compare with.
 * @return true if both objects equal, false otherwise.
 */
    public boolean equals(Object otherObj) {
        // instanceof also accepts subclasses and returns false for null.
        if ((otherObj instanceof CatalogTrackId) == false) {
            return false;
        }
        CatalogTrackId other = ((CatalogTrackId) otherObj);
        return ((internalEqualityCheck(getAsin(), other.getAsin())&&internalEqualityCheck(getMarketplaceId(), other.getMarketplaceId())));
    }

}
