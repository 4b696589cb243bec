/*
 * Models a playable entity as an identifier string plus a string naming the identifier's type, on
 * top of the playable entity identifier base. equals and hashCode share the null-tolerant static
 * helpers. compareTo orders instances by identifier first, then by identifier type, and leaves
 * full ties to the superclass. Both fields start null and change only through the setters, so each
 * comparison step handles null.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import java.util.Arrays;

public class SimplePlayableEntityIdentifier extends com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifier {
    /**
     * Hash of the fully qualified class name, computed once and folded into hashCode as a
     * per-class constant.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.common.SimplePlayableEntityIdentifier");
    private String identifier;
    private String identifierType;
    
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        // Same reference, or both null, gives true; a null a against a non-null b gives false;
        // otherwise a's equals decides.
        return a == b || a != null && a.equals(b);
    }
    
    private static int internalHashCodeCompute(final Object... objects) {
        // Arrays.hashCode folds the elements as 31 * result + hash starting from 1, with null
        // counting as 0. For example, two elements hashing to 2 and 3 give (31 + 2) * 31 + 3 =
        // 1026.
        return Arrays.hashCode(objects);
    }
    
    @Deprecated
    public int compareTo(@Deprecated
    final AbstractIdentifier otherObject) {
        // null check
        if (otherObject == null) {
            // Any identifier sorts before null.
            return -1;
        }
        
        // Reference check
        if (otherObject == this) {
            return 0;
        }
        
        // Type check and cast
        if (!(otherObject instanceof SimplePlayableEntityIdentifier)) {
            // An identifier of any other type always yields 1, whatever the field values are.
            return 1;
        }
        
        final SimplePlayableEntityIdentifier other = (SimplePlayableEntityIdentifier) otherObject;
        
        // compute comparison
        final String thisIdentifier = this.getIdentifier();
        final String otherIdentifier = other.getIdentifier();
        
        // The reference test also covers two null identifiers, which go on to the identifier-type
        // step.
        if (thisIdentifier != otherIdentifier) // optimization for cases when both values point to the same object
        {
            // A null identifier ranks first: null against "b1" gives -1, and "b1" against null
            // gives 1.
            if (thisIdentifier == null) {
                return -1;
            }
            
            if (otherIdentifier == null) {
                return 1;
            }
            
            if (thisIdentifier instanceof Comparable) {
                // String.compareTo decides lexicographically, so "a9" against "b1" returns a
                // negative value. Only equal identifiers reach the type comparison.
                final int value = ((Comparable<String>) thisIdentifier).compareTo(otherIdentifier);
                if (value != 0) {
                    return value;
                }
            }
            else if (!thisIdentifier.equals(otherIdentifier)) {
                final int thisValueHashCode = thisIdentifier.hashCode();
                final int otherValueHashCode = otherIdentifier.hashCode();
                if (thisValueHashCode < otherValueHashCode) {
                    return -1;
                }
                
                if (thisValueHashCode > otherValueHashCode) {
                    return 1;
                }
                
            }
            
        }
        
        // compute comparison
        final String thisIdentifierType = this.getIdentifierType();
        final String otherIdentifierType = other.getIdentifierType();
        
        // The identifier type is the second key, with the same null-first rule and string
        // ordering.
        if (thisIdentifierType != otherIdentifierType) // optimization for cases when both values point to the same object
        {
            if (thisIdentifierType == null) {
                return -1;
            }
            
            if (otherIdentifierType == null) {
                return 1;
            }
            
            if (thisIdentifierType instanceof Comparable) {
                final int value = ((Comparable<String>) thisIdentifierType).compareTo(otherIdentifierType);
                if (value != 0) {
                    return value;
                }
            }
            else if (!thisIdentifierType.equals(otherIdentifierType)) {
                final int thisValueHashCode = thisIdentifierType.hashCode();
                final int otherValueHashCode = otherIdentifierType.hashCode();
                if (thisValueHashCode < otherValueHashCode) {
                    return -1;
                }
                
                if (thisValueHashCode > otherValueHashCode) {
                    return 1;
                }
                
            }
            
        }
        
        // The superclass settles the order only when both identifier and type tie.
        return super.compareTo(otherObject);
    }
    
    public SimplePlayableEntityIdentifier() {
    }
    
    public boolean equals(final Object other) {
        if (!(other instanceof SimplePlayableEntityIdentifier)) {
            return false;
        }
        
        final SimplePlayableEntityIdentifier otherObject = (SimplePlayableEntityIdentifier) other;
        // Requires superclass equality and both strings to match. A null argument fails instanceof
        // and gives false.
        return super.equals(other) && internalEqualityCheck(this.getIdentifier(), otherObject.getIdentifier())
               && internalEqualityCheck(this.getIdentifierType(), otherObject.getIdentifierType());
    }
    
    public String getIdentifier() {
        return this.identifier;
    }
    
    /**
     * <p>
     * Identifies the type of underlying identifier that was returned.
     */
    public String getIdentifierType() {
        return this.identifierType;
    }
    
    public int hashCode() {
        // Built from the superclass hash, the class constant and both strings, so two equal
        // instances of this class get the same hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getIdentifier(), this.getIdentifierType());
    }
    
    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }
    
    /**
     * <p>
     * Identifies the type of underlying identifier that was returned.
     */
    public void setIdentifierType(final String identifierType) {
        this.identifierType = identifierType;
    }
}
