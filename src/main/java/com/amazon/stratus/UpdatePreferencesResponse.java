/*
 * Holds one map of string preferences and bases equality, hashing and ordering on that map alone.
 * equals and hashCode both read the map through getPreferences, so two instances with equal maps,
 * or with both maps null, are equal and hash alike. The hash also mixes in a constant taken from
 * the class name string. compareTo orders instances by their map and falls back to the maps' hash
 * codes when the map type is not Comparable.
 */
package com.amazon.stratus;

import java.util.Arrays;
import java.util.Map;

public class UpdatePreferencesResponse
implements Comparable<UpdatePreferencesResponse>
{

    /**
     * Returns true when both references are the same, including both null, or when the first is
     * non-null and equals the second; a null first argument against a non-null second gives false.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return obj1 == obj2
            || obj1 != null && obj1.equals(obj2);
    }

    /**
     * Computed once when the class loads, as Arrays.hashCode of a one-element array holding the
     * class name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.UpdatePreferencesResponse");
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    private Map<String, String> preferences;

    @Override
    @Deprecated
    public int compareTo(@Deprecated UpdatePreferencesResponse o) {
        // A null argument makes this instance compare as smaller, so null values sort after
        // non-null ones.
        if (o == null) return -1;
        if (o == this) return 0;
        {
            final Map<String, String> value1 = this.getPreferences();
            final Map<String, String> value2 = o.getPreferences();
            if (value1 != value2) {
                // A null map sorts before any non-null map, and two null maps fall through to 0.
                if (value1 == null) return -1;
                if (value2 == null) return 1;
                
                // If the map type implements Comparable, its own ordering decides; otherwise
                // unequal maps are ordered by hashCode, and two unequal maps with the same hash
                // code compare as 0.
                if (value1 instanceof Comparable) {
                    int result = ((Comparable)value1).compareTo(value2);
                    if (result != 0) return result;
                } else if (!value1.equals(value2)) { 
                    int cmp1 = value1.hashCode();
                    int cmp2 = value2.hashCode();
                    if (cmp1 < cmp2) return -1;
                    if (cmp1 > cmp2) return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof UpdatePreferencesResponse)) {
            return false;
        }
        UpdatePreferencesResponse other = (UpdatePreferencesResponse) o;
        return internalEqualityCheck(this.getPreferences(), other.getPreferences());
    }

    public Map<String, String> getPreferences() {
        return preferences;
    }

    @Override
    public int hashCode() {
        // Hash of the two-element array [classNameHashCode, preferences]; a null map adds 0 to the
        // combination.
        return internalHashCodeCompute(classNameHashCode, this.getPreferences());
    }

    /**
     * Stores the given reference as it is, so later changes to the caller's map show through
     * getPreferences and change hashCode.
     */
    public void setPreferences(final Map<String, String> in) {
        this.preferences = in;
    }

}
