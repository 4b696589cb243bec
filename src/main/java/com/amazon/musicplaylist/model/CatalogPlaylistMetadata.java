/*
 * Holds catalog-specific playlist metadata on top of AbstractPlaylistMetadata and defines
 * equality, hashing and ordering over it. equals, hashCode and compareTo read the fields through
 * the getters in one fixed order and then defer to the superclass. That order is parentalControls,
 * curationDescriptor, marketplaceId, isNightwingOnDemandPlayable, internalTags, asin,
 * isMusicSubscription, isNightwing, isCustomerFollowing, curatedBy, isPrime. Objects are mutable
 * and store references as given. Changing a field, or a list passed to a setter, after the object
 * sits in a hash-based collection therefore changes its hash code.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class CatalogPlaylistMetadata extends AbstractPlaylistMetadata {
    /**
     * A null list and an empty list are not equal, and in compareTo a null list ranks before any
     * list.
     */
    private List<String> internalTags;
    private List<CurationDescriptorItem> curationDescriptor;
    private String curatedBy;
    private String marketplaceId;
    private String asin;
    private ParentalControls parentalControls;
    /**
     * Primitive flags start as false; compareTo ranks false before true, and equals boxes them to
     * Boolean.
     */
    private boolean isCustomerFollowing;
    private boolean isMusicSubscription;
    private boolean isNightwing;
    private boolean isNightwingOnDemandPlayable;
    private boolean isPrime;
    
    public CatalogPlaylistMetadata() {
        super();
    }

    /**
     * Null-tolerant equality: two nulls are equal, null never equals a non-null value, and
     * otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
    
    /**
     * Arrays.hashCode folds element hashes as 31*h plus the element's hash, counting null as 0, so
     * the order of arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }
    
    //
    // Object methods
    //

    /**
     * {@inheritDoc}
     *
     * @param rhs
     * @return 
     *      a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    @Deprecated
    @Override()
    public int compareTo(@Deprecated
    final AbstractPlaylistMetadata rhs) {
        // This object ranks before a null argument and after any metadata that is not a
        // CatalogPlaylistMetadata.
        if (rhs == null) { return -1; }
        if (rhs == this) { return 0; }
        if (!(rhs instanceof CatalogPlaylistMetadata)) { return 1; }
        CatalogPlaylistMetadata cast = (CatalogPlaylistMetadata)rhs;
        
        {
            ParentalControls lhsValue = getParentalControls();
            ParentalControls rhsValue = cast.getParentalControls();
            // The != check compares references, so identical references or two nulls skip the
            // field. Otherwise a null on the left ranks first, Comparable values use compareTo,
            // and unequal non-Comparable values are ordered by hashCode.
            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }
                if (lhsValue instanceof Comparable) {
                    int compare = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (compare != 0) { return compare; }
                } else if (!lhsValue.equals(rhsValue)) {
                    // Worked example: unequal values with hash codes 10 and 20 give -1. If the
                    // hash codes tie, this field decides nothing and comparison moves to the next
                    // block.
                    int compare = ((Integer)lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (compare < 0) { return -1; } 
                    if (compare > 0) { return 1; } 
                }
            }
        }
        
        {
            // A list class that does not implement Comparable takes the hashCode branch, so lists
            // are ordered by their hash codes, not element by element.
            List<CurationDescriptorItem> lhsValue = getCurationDescriptor();
            List<CurationDescriptorItem> rhsValue = cast.getCurationDescriptor();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }
                if (lhsValue instanceof Comparable) {
                    int compare = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (compare != 0) { return compare; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int compare = ((Integer)lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (compare < 0) { return -1; } 
                    if (compare > 0) { return 1; } 
                }
            }
        }
        
        {
            // Strings are Comparable, so String.compareTo decides. For example, "A1" against "B1"
            // gives a negative value and ends the comparison.
            String lhsValue = getMarketplaceId();
            String rhsValue = cast.getMarketplaceId();
            // Distinct String objects with equal text still enter this branch; compareTo then
            // returns 0 and the next field is checked.
            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }
                if (lhsValue instanceof Comparable) {
                    int compare = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (compare != 0) { return compare; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int compare = ((Integer)lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (compare < 0) { return -1; } 
                    if (compare > 0) { return 1; } 
                }
            }
        }
        
        {
            // Booleans rank false before true: lhs false with rhs true returns -1, lhs true with
            // rhs false returns 1, and equal flags fall through.
            boolean lhsValue = isIsNightwingOnDemandPlayable();
            boolean rhsValue = cast.isIsNightwingOnDemandPlayable();
            if (lhsValue != rhsValue) {
                if (!lhsValue) { return -1; }
                if (!rhsValue) { return 1; }
            }
        }
        
        {
            // Checked only when every earlier block ties; reordering these blocks changes how
            // existing objects sort.
            List<String> lhsValue = getInternalTags();
            List<String> rhsValue = cast.getInternalTags();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }
                if (lhsValue instanceof Comparable) {
                    int compare = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (compare != 0) { return compare; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int compare = ((Integer)lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (compare < 0) { return -1; } 
                    if (compare > 0) { return 1; } 
                }
            }
        }
        
        {
            // Same null-first, String.compareTo rule as marketplaceId, applied only when all
            // earlier fields tie.
            String lhsValue = getAsin();
            String rhsValue = cast.getAsin();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }
                if (lhsValue instanceof Comparable) {
                    int compare = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (compare != 0) { return compare; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int compare = ((Integer)lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (compare < 0) { return -1; } 
                    if (compare > 0) { return 1; } 
                }
            }
        }
        
        {
            // Flags are not compared in declaration order; this one comes after asin and before
            // isNightwing.
            boolean lhsValue = isIsMusicSubscription();
            boolean rhsValue = cast.isIsMusicSubscription();
            if (lhsValue != rhsValue) {
                if (!lhsValue) { return -1; }
                if (!rhsValue) { return 1; }
            }
        }
        
        {
            boolean lhsValue = isIsNightwing();
            boolean rhsValue = cast.isIsNightwing();
            if (lhsValue != rhsValue) {
                if (!lhsValue) { return -1; }
                if (!rhsValue) { return 1; }
            }
        }
        
        {
            boolean lhsValue = isIsCustomerFollowing();
            boolean rhsValue = cast.isIsCustomerFollowing();
            if (lhsValue != rhsValue) {
                if (!lhsValue) { return -1; }
                if (!rhsValue) { return 1; }
            }
        }
        
        {
            // A null curatedBy ranks before any non-null value.
            String lhsValue = getCuratedBy();
            String rhsValue = cast.getCuratedBy();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }
                if (lhsValue instanceof Comparable) {
                    int compare = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (compare != 0) { return compare; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int compare = ((Integer)lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (compare < 0) { return -1; } 
                    if (compare > 0) { return 1; } 
                }
            }
        }
        
        {
            // The last field checked here, so it matters only when every other catalog field ties.
            boolean lhsValue = isIsPrime();
            boolean rhsValue = cast.isIsPrime();
            if (lhsValue != rhsValue) {
                if (!lhsValue) { return -1; }
                if (!rhsValue) { return 1; }
            }
        }
        
        // When every catalog field ties, the superclass comparison decides the result.
        return super.compareTo(rhs);
    }
    
    /**
     * {@inheritDoc}
     *
     * @param rhs
     *     the reference metadata with which to compare. 
     * @return 
     *     true if this object is the same as the rhs argument; false otherwise.
     */
    @Override()
    public boolean equals(Object rhs) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(rhs instanceof CatalogPlaylistMetadata)) { return false; }
        final CatalogPlaylistMetadata cast = (CatalogPlaylistMetadata)rhs;
        
        // super.equals runs first and the && chain stops at the first mismatch; each boolean is
        // autoboxed before internalEqualityCheck.
        return 
        super.equals(rhs)
        
         && internalEqualityCheck(
            getParentalControls(),
            cast.getParentalControls())
         && internalEqualityCheck(
            getCurationDescriptor(),
            cast.getCurationDescriptor())
         && internalEqualityCheck(
            getMarketplaceId(),
            cast.getMarketplaceId())
         && internalEqualityCheck(
            isIsNightwingOnDemandPlayable(),
            cast.isIsNightwingOnDemandPlayable())
         && internalEqualityCheck(
            getInternalTags(),
            cast.getInternalTags())
         && internalEqualityCheck(
            getAsin(),
            cast.getAsin())
         && internalEqualityCheck(
            isIsMusicSubscription(),
            cast.isIsMusicSubscription())
         && internalEqualityCheck(
            isIsNightwing(),
            cast.isIsNightwing())
         && internalEqualityCheck(
            isIsCustomerFollowing(),
            cast.isIsCustomerFollowing())
         && internalEqualityCheck(
            getCuratedBy(),
            cast.getCuratedBy())
         && internalEqualityCheck(
            isIsPrime(),
            cast.isIsPrime())
         ;
    }
    
    /**
     * @return an integer hash code value for this object.
     */
    @Override()
    public int hashCode() {
        // Hashes the same fields in the same order as equals, plus the superclass hash and
        // classNameHashCode. Objects that equals treats as equal therefore get equal hashes
        // whenever their field hashes agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getParentalControls(), getCurationDescriptor(), getMarketplaceId(), isIsNightwingOnDemandPlayable(), getInternalTags(), getAsin(), isIsMusicSubscription(), isIsNightwing(), isIsCustomerFollowing(), getCuratedBy(), isIsPrime());
    }
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array, which is 31 plus the
     * string's hashCode. Mixing it in sets this type's hashes apart from another type whose other
     * hash inputs match.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.CatalogPlaylistMetadata");

    
    // Generated Accessor Methods
    
    /**
     * Gets the internalTags.
     */
    public List<String> getInternalTags() {
        return internalTags;
    }
    
    /**
     * Sets the internalTags.
     * @param value
     */
    public void setInternalTags(List<String> value) {
        // Stores the caller's list itself, so later edits through either reference change equals,
        // hashCode and compareTo results.
        this.internalTags = value;
    }
    
    /**
     * Gets the curationDescriptor.
     * The curation descriptor for the playlist. 
     * 
     */
    public List<CurationDescriptorItem> getCurationDescriptor() {
        return curationDescriptor;
    }
    
    /**
     * Sets the curationDescriptor.
     * @param value
     *          The curation descriptor for the playlist. 
     */
    public void setCurationDescriptor(List<CurationDescriptorItem> value) {
        // Kept by reference like internalTags; this is the second field compareTo checks.
        this.curationDescriptor = value;
    }
    
    /**
     * Gets the curatedBy.
     */
    public String getCuratedBy() {
        return curatedBy;
    }
    
    /**
     * Sets the curatedBy.
     * @param value
     */
    public void setCuratedBy(String value) {
        // Null is accepted; it equals only another null and sorts first.
        this.curatedBy = value;
    }
    
    /**
     * Gets the marketplaceId.
     * The marketplace id of the marketplace this playlist is meant for
     * 
     */
    public String getMarketplaceId() {
        return marketplaceId;
    }
    
    /**
     * Sets the marketplaceId.
     * @param value
     *          The marketplace id of the marketplace this playlist is meant for
     */
    public void setMarketplaceId(String value) {
        // Third in compareTo order, right after curationDescriptor.
        this.marketplaceId = value;
    }
    
    /**
     * Gets the asin.
     */
    public String getAsin() {
        return asin;
    }
    
    /**
     * Sets the asin.
     * @param value
     */
    public void setAsin(String value) {
        // asin is compared after internalTags and before isMusicSubscription.
        this.asin = value;
    }
    
    /**
     * Gets the parentalControls.
     */
    public ParentalControls getParentalControls() {
        return parentalControls;
    }
    
    /**
     * Sets the parentalControls.
     * @param value
     */
    public void setParentalControls(ParentalControls value) {
        // parentalControls is the first field compareTo checks, so it outranks every other field
        // when values differ.
        this.parentalControls = value;
    }
    
    /**
     * Gets the isCustomerFollowing.
     */
    public boolean isIsCustomerFollowing() {
        return isCustomerFollowing;
    }
    
    /**
     * Sets the isCustomerFollowing.
     * @param value
     */
    public void setIsCustomerFollowing(boolean value) {
        // Compared just before curatedBy in compareTo.
        this.isCustomerFollowing = value;
    }
    
    /**
     * Gets the isMusicSubscription.
     */
    public boolean isIsMusicSubscription() {
        return isMusicSubscription;
    }
    
    /**
     * Sets the isMusicSubscription.
     * @param value
     */
    public void setIsMusicSubscription(boolean value) {
        // Changing this flag on a stored object changes its hash code.
        this.isMusicSubscription = value;
    }
    
    /**
     * Gets the isNightwing.
     */
    public boolean isIsNightwing() {
        return isNightwing;
    }
    
    /**
     * Sets the isNightwing.
     * @param value
     */
    public void setIsNightwing(boolean value) {
        // Compared right after isMusicSubscription.
        this.isNightwing = value;
    }
    
    /**
     * Gets the isNightwingOnDemandPlayable.
     */
    public boolean isIsNightwingOnDemandPlayable() {
        return isNightwingOnDemandPlayable;
    }
    
    /**
     * Sets the isNightwingOnDemandPlayable.
     * @param value
     */
    public void setIsNightwingOnDemandPlayable(boolean value) {
        // Fourth in compareTo order, right after marketplaceId, so it outranks internalTags and
        // asin.
        this.isNightwingOnDemandPlayable = value;
    }
    
    /**
     * Gets the isPrime.
     */
    public boolean isIsPrime() {
        return isPrime;
    }
    
    /**
     * Sets the isPrime.
     * @param value
     */
    public void setIsPrime(boolean value) {
        // Setting this after the object is placed in a hash-based set or map changes its hash
        // code, so lookups can miss it.
        this.isPrime = value;
    }
}
