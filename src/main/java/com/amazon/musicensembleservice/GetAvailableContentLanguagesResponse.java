package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.Map;

/**
 * GetAvailableContentLanguagesResponse contains available content languages.
 */
public class GetAvailableContentLanguagesResponse implements Comparable<GetAvailableContentLanguagesResponse> {

    /** Hashed data for this class. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.GetAvailableContentLanguagesResponse");

    /**
     * A map of title content language choices.
     */
    private Map<String, Map<String, String>> contentLanguageMap;

    /**
     * Performs an equality check, taking nulls into account.
     *
     * @param first the first object
     * @param second the second object
     * @return true if the objects are equal; false otherwise
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Computes a hash of the provided values.
     *
     * @param values the values to include in the hash
     * @return the computed hash
     */
    private static int internalHashCodeCompute(Object ... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Instantiates an uninitialized GetAvailableContentLanguagesResponse.
     */
    public GetAvailableContentLanguagesResponse() {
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
    public int compareTo(@Deprecated final GetAvailableContentLanguagesResponse otherObject) {
        // Null objects are last in sort order
        if (otherObject == null) {
            // Returning -1 for null sorts this object before null ones, so nulls come last.
            return -1;
        }

        // Reflexive case
        if (otherObject == this) {
            return 0;
        }

        final GetAvailableContentLanguagesResponse thisObject = this;
        final GetAvailableContentLanguagesResponse that = (GetAvailableContentLanguagesResponse)otherObject;
        int result;

        // Compared members in the order in which they appear in the class
        Object thisVal = thisObject.getContentLanguageMap();
        Object thatVal = that.getContentLanguageMap();
        // The reference check covers the case where both are null or the same map.
        if (thisVal != thatVal) {
            if (thisVal == null) {
                // A null map sorts before a non-null one.
                return -1;
            } else if (thatVal == null) {
                return 1;
            } else if (thisVal instanceof Comparable) {
                // Map types do not normally implement Comparable, so most non-null maps skip this
                // branch.
                result = ((Comparable)thisVal).compareTo(thatVal);
                if (result != 0) {
                    return result;
                }
            } else if (!thisVal.equals(thatVal)) {
                // If there's no comparator defined, at least we'll be consistent
                int thisHashCode = thisVal.hashCode();
                int otherHashCode = thatVal.hashCode();
                // Maps are ordered by hash code, so two different maps with equal hashes compare
                // as 0 while equals reports them unequal.
                result = thisHashCode < otherHashCode ? -1 : (thisHashCode > otherHashCode ? 1 : 0);
                if (result != 0) {
                    return result;
                }
            }
        }


        // Nothing else to compare, so the two objects rank equal.
        return 0;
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
        if (!(otherObject instanceof GetAvailableContentLanguagesResponse)) {
            // This check also makes equals return false for null.
            return false;
        }

        final GetAvailableContentLanguagesResponse thisObject = this;
        final GetAvailableContentLanguagesResponse that = (GetAvailableContentLanguagesResponse)otherObject;

        // Compared members in the order in which they appear in the class
        return internalEqualityCheck(thisObject.getContentLanguageMap(), that.getContentLanguageMap());
    }

    /**
     * Gets a map of title content language choices.
     *
     * @return the Map&lt;String, Map&lt;String, String&gt;&gt;
     */
    public Map<String, Map<String, String>> getContentLanguageMap() {
        // The map is returned as stored, and the class has no setter.
        return contentLanguageMap;
    }

    /**
     * Computes a hash code for this object to uniquely identify it by value.
     *
     * @return the computed hash code
     */
    @Override
    public int hashCode() {
        // Map hashing is based on content, so equal maps give equal hashes.
        return internalHashCodeCompute(
            classNameHashCode,
            getContentLanguageMap());
    }
}
