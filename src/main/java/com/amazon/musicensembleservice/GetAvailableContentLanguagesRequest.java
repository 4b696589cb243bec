package com.amazon.musicensembleservice;

import java.util.Arrays;

/**
 * GetAvailableContentLanguagesRequest is the request to get available content languages.
 */
public class GetAvailableContentLanguagesRequest extends RequestIdentity {

    /** Hashed data for this class. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.GetAvailableContentLanguagesRequest");

    /**
     * The language to use for display elements.
     */
    private String displayLanguage;

    /**
     * Performs an equality check, taking nulls into account.
     *
     * @param first the first object
     * @param second the second object
     * @return true if the objects are equal; false otherwise
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        // Two nulls are equal; a null compared with a non-null value is not.
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Computes a hash of the provided values.
     *
     * @param values the values to include in the hash
     * @return the computed hash
     */
    private static int internalHashCodeCompute(Object ... values) {
        // Arrays.hashCode gives a stable value and accepts null elements.
        return Arrays.hashCode(values);
    }

    /**
     * Instantiates an uninitialized GetAvailableContentLanguagesRequest.
     */
    public GetAvailableContentLanguagesRequest() {
    }

    /**
     * Compares this object to the provided one.
     * <p>
     * Objects of this class are sorted according to their member values in the order
     * they are listed.
     *
     * @param otherObject the object to compare to
     * @return negative, 0, or positive depending on whether this object is less than,
     *     equal to, or greater than the provided object
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final RequestIdentity otherObject) {
        // Null objects are last in sort order
        if (otherObject == null) {
            // Returning -1 for null sorts this object before null ones, so nulls come last.
            return -1;
        }

        // Reflexive case
        if (otherObject == this) {
            return 0;
        }

        // If the order between classes is different this will have to change
        if (!(otherObject instanceof GetAvailableContentLanguagesRequest)) {
            // Any other RequestIdentity subtype sorts before this class.
            return 1;
        }

        final GetAvailableContentLanguagesRequest thisObject = this;
        final GetAvailableContentLanguagesRequest that = (GetAvailableContentLanguagesRequest)otherObject;
        int result;

        // Compared members in the order in which they appear in the class
        Object thisVal = thisObject.getDisplayLanguage();
        Object thatVal = that.getDisplayLanguage();
        // The reference check covers the case where both are null or the same instance.
        if (thisVal != thatVal) {
            if (thisVal == null) {
                // A null display language sorts before a non-null one.
                return -1;
            } else if (thatVal == null) {
                return 1;
            } else if (thisVal instanceof Comparable) {
                // For String display languages this is a lexicographic, case-sensitive comparison.
                result = ((Comparable)thisVal).compareTo(thatVal);
                if (result != 0) {
                    return result;
                }
            } else if (!thisVal.equals(thatVal)) {
                // If there's no comparator defined, at least we'll be consistent
                int thisHashCode = thisVal.hashCode();
                int otherHashCode = thatVal.hashCode();
                // Hash codes give a repeatable order for values that are not Comparable, though
                // distinct values with equal hashes compare as 0 here.
                result = thisHashCode < otherHashCode ? -1 : (thisHashCode > otherHashCode ? 1 : 0);
                if (result != 0) {
                    return result;
                }
            }
        }

        // Equal display languages leave the order to the fields held by RequestIdentity.
        return super.compareTo(that);
    }

    /**
     * Compares this object to the provided one and returns whether they are equal.
     *
     * @param otherObject the object to compare to
     * @return true if the objects are equal; false otherwise
     */
    @Override
    public boolean equals(final Object otherObject) {
        // If the order between classes is different this will have to change
        if (!(otherObject instanceof GetAvailableContentLanguagesRequest)) {
            // This check also makes equals return false for null.
            return false;
        }

        final GetAvailableContentLanguagesRequest thisObject = this;
        final GetAvailableContentLanguagesRequest that = (GetAvailableContentLanguagesRequest)otherObject;

        // Compared members in the order in which they appear in the class
        return super.equals(otherObject) && internalEqualityCheck(thisObject.getDisplayLanguage(), that.getDisplayLanguage());
    }

    /**
     * Gets the language to use for display elements.
     *
     * @return the String
     */
    public String getDisplayLanguage() {
        return displayLanguage;
    }

    /**
     * Computes a hash code for this object to uniquely identify it by value.
     *
     * @return the computed hash code
     */
    @Override
    public int hashCode() {
        // Mixing in the class-name hash keeps this hash different from a RequestIdentity subclass
        // with the same field values.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getDisplayLanguage());
    }

    /**
     * Sets the language to use for display elements.
     *
     * @param displayLanguage the String
     */
    public void setDisplayLanguage(final String displayLanguage) {
        this.displayLanguage = displayLanguage;
    }
}
