package com.amazon.nimblymusicservice;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;
import java.util.List;

/**
 * This class is a POJO representation of the input parameters for the
 * HideFromMostRecent operation.
 */
public class HideFromMostRecentRequest extends CirrusBaseRequestV2 {

    /**
     * The class name is folded into every hash so that two request types with equal field values
     * still tend to hash apart.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.nimblymusicservice.HideFromMostRecentRequest");

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(
            final Object objectA,
            final Object objectB) {
        return objectA == objectB || (objectA != null && objectA.equals(objectB));
    }

    /**
     * Arrays.hashCode treats null elements as 0, so null fields still hash without throwing.
     */
    private static int internalHashCodeCompute(final Object... fieldValues) {
        return Arrays.hashCode(fieldValues);
    }

    /**
     * A list of nimblyHideFromMostRecent objects to hide from the customer's Most Recents.
     */
    private List<NimblyHideFromMostRecent> hiddenRecentsList;

    /**
     * The MusicRequestIdentityContext object associated with the service request.
     */
    private MusicRequestIdentityContext musicRequestIdentityContext;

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
        // Ordering rules: null sorts first, the same instance is equal, and any other request type
        // sorts before this one. Fields are then compared in declaration order, with the
        // superclass compared last.
        if (other == null) {
            // This < other
            return -1;
        } else if (other == this) {
            // This == other
            return 0;
        } else if (!(other instanceof HideFromMostRecentRequest)) {
            // This > other
            return 1;
        }
        // Cast the other object.
        final HideFromMostRecentRequest rhs = (HideFromMostRecentRequest) other;

        // Compare two non-null objects.
        // Check if they are the same object (or both null)
        final List<NimblyHideFromMostRecent> thisHiddenRecentsList = this.getHiddenRecentsList();
        final List<NimblyHideFromMostRecent> thatHiddenRecentsList = rhs.getHiddenRecentsList();
        // An identity match, including both being null, skips straight to the next field.
        if (thisHiddenRecentsList != thatHiddenRecentsList) {
            // Check for nulls.
            if (thisHiddenRecentsList == null) {
                // This < other
                return -1;
            } else if (thatHiddenRecentsList == null) {
                // This > other
                return 1;
            }
            // Go ahead and compare the two List objects
            // If the two objects are in fact of a Comparable object implement
            // type, we shall perform a compare operation
            // otherwise we shall perform a hash code compare.
            if (thisHiddenRecentsList instanceof Comparable) {
                // A plain List is not Comparable, so for this field the hash-code branch below is
                // the one that normally runs.
                final int result = ((Comparable) thisHiddenRecentsList).compareTo(thatHiddenRecentsList);
                // If indeed non-zero result then return
                // it to the caller.
                if (result != 0) {
                    return result;
                }
            } else if (!thisHiddenRecentsList.equals(thatHiddenRecentsList)) {
                // Compare the hash codes.
                final int thisHashCode = thisHiddenRecentsList.hashCode();
                // Unequal lists whose hash codes collide fall through as equal here, so the order
                // between them is decided by later fields or by the superclass.
                final int thatHashCode = thatHiddenRecentsList.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
        // Compare two non-null objects.
        // Check if they are the same object (or both null)
        final MusicRequestIdentityContext thisMusicRequestIdentityContext = this.getMusicRequestIdentityContext();
        final MusicRequestIdentityContext thatMusicRequestIdentityContext = rhs.getMusicRequestIdentityContext();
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
                // A non-zero result ends the comparison. Zero moves on to the superclass compare.
                final int result = ((Comparable) thisMusicRequestIdentityContext).compareTo(thatMusicRequestIdentityContext);
                // If indeed non-zero result then return
                // it to the caller.
                if (result != 0) {
                    return result;
                }
            } else if (!thisMusicRequestIdentityContext.equals(thatMusicRequestIdentityContext)) {
                // Compare the hash codes.
                final int thisHashCode = thisMusicRequestIdentityContext.hashCode();
                // As with the list, unequal contexts with equal hash codes do not decide the
                // order.
                final int thatHashCode = thatMusicRequestIdentityContext.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
        // The superclass compare runs only when every field here has tied.
        return super.compareTo(other);
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     */
    @Override
    public boolean equals(final Object other) {
        // An instanceof check also rejects null. A subclass instance passes this check, so the
        // comparison is not symmetric with a subclass that adds fields.
        if (other instanceof HideFromMostRecentRequest == false) {
            return false;
        }

        final HideFromMostRecentRequest rhs = (HideFromMostRecentRequest) other;


        // Base-class fields are checked first, then each field in turn, and the first mismatch
        // stops the check. This matches the fields used by hashCode.
        return super.equals(other) && internalEqualityCheck(
                this.getHiddenRecentsList(),
                rhs.getHiddenRecentsList()) 
        && internalEqualityCheck(
                this.getMusicRequestIdentityContext(),
                rhs.getMusicRequestIdentityContext()) 
 ;
    }

    /**
     * @return A list of nimblyHideFromMostRecent objects to hide from the customer's Most Recents.
     */
    public List<NimblyHideFromMostRecent> getHiddenRecentsList() {
        return hiddenRecentsList;
    }

    /**
     * @return The MusicRequestIdentityContext object associated with the service request.
     */
    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hashtables such as those provided by
     * java.util.Hashtable.
     */
    @Override
    public int hashCode() {
        // Hashes the same fields that equals checks, so objects that are equal always produce
        // equal hash codes.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getHiddenRecentsList(),
                this.getMusicRequestIdentityContext()
 );
    }
}
