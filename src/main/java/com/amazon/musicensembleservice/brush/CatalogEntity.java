/*
 * Adds expirationTime, requestedAsin and asin to the fields inherited from MusicEntity, with
 * value-based equals, hashCode and an ordering. Each of these three methods handles its own fields
 * and also folds in or defers to the superclass version, so inherited state takes part too.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class CatalogEntity extends MusicEntity {
    /**
     * Evaluates to 31 plus the class name's String hashCode (Arrays.hashCode of a one-element
     * array). It is mixed into hashCode as a fixed per-class term.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.CatalogEntity");
    
    private Long expirationTime;
    private String requestedAsin;
    private String asin;
    
    public CatalogEntity() {
    }
    
    /**
     * Null-safe equality: two nulls are equal, and a null and a non-null are not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
    
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
    
    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity other) {
        // Orders by expirationTime, then requestedAsin, then asin, returning at the first
        // difference. It defers to super.compareTo only when all three match. A null other gives
        // -1, and a non-CatalogEntity other gives 1.
        int result = 0;
        
        if (other == null)
            return -1;
        
        if (other == this)
            return 0;
        
        if (!(other instanceof CatalogEntity))
            return 1;
        
        CatalogEntity o = (CatalogEntity) other;
        
        {
            Long thisVal = getExpirationTime();
            Long otherVal = o.getExpirationTime();
            
            // This check skips a field only when both sides are the same object or both are null.
            // Two equal but distinct Long values still reach compareTo, which returns 0 and moves
            // on. A null field sorts before a non-null one. Example: expirationTime 100 vs 200
            // gives -1, whatever the ASINs are.
            if (thisVal != otherVal) {
                if (thisVal == null)
                    return -1;
                
                if (otherVal == null)
                    return 1;

                if (thisVal instanceof Comparable) {
                    result = ((Comparable) thisVal).compareTo(otherVal);
                    if (result != 0)
                        return result;
                } else if (!thisVal.equals(otherVal)) {
                    if (thisVal.hashCode() < otherVal.hashCode()) return -1;
                    if (thisVal.hashCode() > otherVal.hashCode()) return 1;
                }
            }
        }
        
        {
            String thisVal = getRequestedAsin();
            String otherVal = o.getRequestedAsin();
            
            if (thisVal != otherVal) {
                if (thisVal == null)
                    return -1;
                
                if (otherVal == null)
                    return 1;

                if (thisVal instanceof Comparable) {
                    result = ((Comparable) thisVal).compareTo(otherVal);
                    if (result != 0)
                        return result;
                } else if (!thisVal.equals(otherVal)) {
                    if (thisVal.hashCode() < otherVal.hashCode()) return -1;
                    if (thisVal.hashCode() > otherVal.hashCode()) return 1;
                }
            }
        }
        
        {
            String thisVal = getAsin();
            String otherVal = o.getAsin();
            
            if (thisVal != otherVal) {
                if (thisVal == null)
                    return -1;
                
                if (otherVal == null)
                    return 1;

                if (thisVal instanceof Comparable) {
                    result = ((Comparable) thisVal).compareTo(otherVal);
                    if (result != 0)
                        return result;
                } else if (!thisVal.equals(otherVal)) {
                    if (thisVal.hashCode() < otherVal.hashCode()) return -1;
                    if (thisVal.hashCode() > otherVal.hashCode()) return 1;
                }
            }
        }
        
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null, so equals(null) is false.
        if (!(other instanceof CatalogEntity))
                return false;

        CatalogEntity o = (CatalogEntity) other;
        
        // super.equals runs first, so the inherited fields must match before the three catalog
        // fields are compared.
        return super.equals(other) &&
                internalEqualityCheck(getExpirationTime(), o.getExpirationTime()) &&
                internalEqualityCheck(getRequestedAsin(), o.getRequestedAsin()) &&
                internalEqualityCheck(getAsin(), o.getAsin())
        ;
    }


    public String getAsin() {
        return this.asin;
    }

    public Long getExpirationTime() {
        return this.expirationTime;
    }

    public String getRequestedAsin() {
        return this.requestedAsin;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, plus the superclass hash and the class
        // constant.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getExpirationTime(),
                getRequestedAsin(),
                getAsin()
        );
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setRequestedAsin(String requestedAsin) {
        this.requestedAsin = requestedAsin;
    }
}
