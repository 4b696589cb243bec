package com.amazon.nimblymusicservice;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;
import java.util.List;

/**
 * This class is a POJO representation of the input parameters for the
 * HideFromRecentTrackActivity operation.
 */
public class HideFromRecentTrackActivityRequest extends CirrusBaseRequestV2 {

    /**
     * Mixing in the class name keeps equal field values in different request types from hashing
     * the same.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.nimblymusicservice.HideFromRecentTrackActivityRequest");

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(
            final Object objectA,
            final Object objectB) {
        return objectA == objectB || (objectA != null && objectA.equals(objectB));
    }

    /**
     * Arrays.hashCode counts null elements as 0, so null fields do not throw.
     */
    private static int internalHashCodeCompute(final Object... fieldValues) {
        return Arrays.hashCode(fieldValues);
    }

    /**
     * The MusicRequestIdentityContext object associated with the service request.
     */
    private MusicRequestIdentityContext musicRequestIdentityContext;

    /**
     * List of unique identifiers for contents which should be hidden from recent track activity.
     */
    private List<String> uniqueIdentifiers;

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
        // one. Fields are then compared in declaration order: the context, then the identifiers,
        // then the superclass.
        if (other == null) {
            // This < other
            return -1;
        } else if (other == this) {
            // This == other
            return 0;
        } else if (!(other instanceof HideFromRecentTrackActivityRequest)) {
            // This > other
            return 1;
        }
        // Cast the other object.
        final HideFromRecentTrackActivityRequest rhs = (HideFromRecentTrackActivityRequest) other;

        // Compare two non-null objects.
        // Check if they are the same object (or both null)
        final MusicRequestIdentityContext thisMusicRequestIdentityContext = this.getMusicRequestIdentityContext();
        final MusicRequestIdentityContext thatMusicRequestIdentityContext = rhs.getMusicRequestIdentityContext();
        // The same reference, including both null, counts as a tie for this field.
        if (thisMusicRequestIdentityContext != thatMusicRequestIdentityContext) {
            // Check for nulls.
            if (thisMusicRequestIdentityContext == null) {
                // This < other
                return -1;
            } else if (thatMusicRequestIdentityContext == null) {
                // This > other
                return 1;
            }
            // Go ahead and compare the two MusicRequestIdentityContext objects
            // If the two objects are in fact of a Comparable object implement
            // type, we shall perform a compare operation
            // otherwise we shall perform a hash code compare.
            if (thisMusicRequestIdentityContext instanceof Comparable) {
                // A non-Comparable context falls to the hash-code compare below.
                final int result = ((Comparable) thisMusicRequestIdentityContext).compareTo(thatMusicRequestIdentityContext);
                // If indeed non-zero result then return
                // it to the caller.
                if (result != 0) {
                    return result;
                }
            } else if (!thisMusicRequestIdentityContext.equals(thatMusicRequestIdentityContext)) {
                // Compare the hash codes.
                final int thisHashCode = thisMusicRequestIdentityContext.hashCode();
                // Unequal contexts with colliding hash codes tie here and move on to the next
                // field.
                final int thatHashCode = thatMusicRequestIdentityContext.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
        // Compare two non-null objects.
        // Check if they are the same object (or both null)
        final List<String> thisUniqueIdentifiers = this.getUniqueIdentifiers();
        final List<String> thatUniqueIdentifiers = rhs.getUniqueIdentifiers();
        // Null identifiers sort before non-null ones.
        if (thisUniqueIdentifiers != thatUniqueIdentifiers) {
            // Check for nulls.
            if (thisUniqueIdentifiers == null) {
                // This < other
                return -1;
            } else if (thatUniqueIdentifiers == null) {
                // This > other
                return 1;
            }
            // Go ahead and compare the two List objects
            // If the two objects are in fact of a Comparable object implement
            // type, we shall perform a compare operation
            // otherwise we shall perform a hash code compare.
            if (thisUniqueIdentifiers instanceof Comparable) {
                // A standard List is not Comparable, so ordering usually comes from the list's
                // hash code.
                final int result = ((Comparable) thisUniqueIdentifiers).compareTo(thatUniqueIdentifiers);
                // If indeed non-zero result then return
                // it to the caller.
                if (result != 0) {
                    return result;
                }
            } else if (!thisUniqueIdentifiers.equals(thatUniqueIdentifiers)) {
                // Compare the hash codes.
                final int thisHashCode = thisUniqueIdentifiers.hashCode();
                // If two unequal lists have equal hash codes, the superclass comparison decides
                // the order.
                final int thatHashCode = thatUniqueIdentifiers.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
        // Reached only when both fields tie.
        return super.compareTo(other);
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     */
    @Override
    public boolean equals(final Object other) {
        // This also returns false for null. Subclass instances pass the check.
        if (other instanceof HideFromRecentTrackActivityRequest == false) {
            return false;
        }

        final HideFromRecentTrackActivityRequest rhs = (HideFromRecentTrackActivityRequest) other;


        // Base fields are compared first, and the first mismatch stops the check. The fields
        // compared match those used by hashCode.
        return super.equals(other) && internalEqualityCheck(
                this.getMusicRequestIdentityContext(),
                rhs.getMusicRequestIdentityContext()) 
        && internalEqualityCheck(
                this.getUniqueIdentifiers(),
                rhs.getUniqueIdentifiers()) 
 ;
    }

    /**
     * @return The MusicRequestIdentityContext object associated with the service request.
     */
    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }

    /**
     * @return List of unique identifiers for contents which should be hidden from recent track activity.
     */
    public List<String> getUniqueIdentifiers() {
        return uniqueIdentifiers;
    }

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hashtables such as those provided by
     * java.util.Hashtable.
     */
    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, which keeps equal objects hashing equally.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getMusicRequestIdentityContext(),
                this.getUniqueIdentifiers()
 );
    }
}
