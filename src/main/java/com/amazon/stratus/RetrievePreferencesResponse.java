/*
 * Holds the preferences returned by a retrieval, both as a flat key-to-value map and as a map from
 * namespace to such key-to-value maps. equals and hashCode are value-based over the two maps, and
 * a deprecated ordering looks at the grouped map before the flat one. Both maps are kept by
 * reference exactly as passed to the setters.
 */
package com.amazon.stratus;

import java.util.Arrays;
import java.util.Map;

public class RetrievePreferencesResponse
        implements Comparable<RetrievePreferencesResponse>
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrievePreferencesResponse");

    /**
     * The retrieved key-value pairs of preferences.
     *
     */
    private Map<String, String> preferences;

    /**
     * The retrieved key-value pairs of preferences, grouped by namespace.
     *
     */
    private Map<String, Map<String, String>> preferencesByNamespace;

    private static boolean internalEqualityCheck(final Object x, final Object y) {
        return x == y || (x != null && x.equals(y));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null other sorts after this. Then preferencesByNamespace is compared, then preferences,
     * each with a null map sorting first. A Comparable map decides by its own compareTo; otherwise
     * unequal maps are ordered by hash code, and equal hashes fall through to the next field. For
     * example, if both responses share the same grouped map and this flat map is null while the
     * other's is not, the result is -1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final RetrievePreferencesResponse other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        final Map<String, Map<String, String>> lhsPreferencesByNamespace = getPreferencesByNamespace();
        final Map<String, Map<String, String>> rhsPreferencesByNamespace = other.getPreferencesByNamespace();
        if (lhsPreferencesByNamespace != rhsPreferencesByNamespace) {
            if (lhsPreferencesByNamespace == null) {
                return -1;
            }
            if (rhsPreferencesByNamespace == null) {
                return 1;
            }
            if (lhsPreferencesByNamespace instanceof Comparable) {
                int result = ((Comparable<Map<String, Map<String, String>>>) lhsPreferencesByNamespace).compareTo(rhsPreferencesByNamespace);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!lhsPreferencesByNamespace.equals(rhsPreferencesByNamespace)) {
                    final int lhsHC = lhsPreferencesByNamespace.hashCode();
                    final int rhsHC = rhsPreferencesByNamespace.hashCode();
                    if (lhsHC < rhsHC) {
                        return -1;
                    } else if (lhsHC > rhsHC){
                        return 1;
                    }
                }
            }
        }
        final Map<String, String> lhsPreferences = getPreferences();
        final Map<String, String> rhsPreferences = other.getPreferences();
        if (lhsPreferences != rhsPreferences) {
            if (lhsPreferences == null) {
                return -1;
            }
            if (rhsPreferences == null) {
                return 1;
            }
            if (lhsPreferences instanceof Comparable) {
                int result = ((Comparable<Map<String, String>>) lhsPreferences).compareTo(rhsPreferences);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!lhsPreferences.equals(rhsPreferences)) {
                    final int lhsHC = lhsPreferences.hashCode();
                    final int rhsHC = rhsPreferences.hashCode();
                    if (lhsHC < rhsHC) {
                        return -1;
                    } else if (lhsHC > rhsHC){
                        return 1;
                    }
                }
            }
        }
        // Returned when neither field decided, which includes unequal non-Comparable maps whose
        // hash codes match.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof RetrievePreferencesResponse)) {
            return false;
        }
        final RetrievePreferencesResponse rhs = (RetrievePreferencesResponse) other;
        // Equal when both maps match null-safely. Map.equals compares entries regardless of
        // iteration order, so the nested namespace maps are compared entry by entry as well.
        return internalEqualityCheck(getPreferencesByNamespace(), rhs.getPreferencesByNamespace())
                && internalEqualityCheck(getPreferences(), rhs.getPreferences());
    }

    /**
     * The retrieved key-value pairs of preferences.
     *
     */
    public Map<String, String> getPreferences() {
        return preferences;
    }

    /**
     * The retrieved key-value pairs of preferences, grouped by namespace.
     *
     */
    public Map<String, Map<String, String>> getPreferencesByNamespace() {
        return preferencesByNamespace;
    }

    @Override
    public int hashCode() {
        // With both maps null this is 31 * 31 * (31 + classNameHashCode), because Arrays.hashCode
        // starts at 1 and counts each null element as 0.
        return internalHashCodeCompute(classNameHashCode,
            getPreferencesByNamespace(), getPreferences());
    }

    /**
     * The retrieved key-value pairs of preferences.
     *
     */
    public void setPreferences(Map<String, String> preferences) {
        // Keeps the caller's map itself, so later changes to it alter the equals and hashCode
        // results for this response.
        this.preferences = preferences;
    }

    /**
     * The retrieved key-value pairs of preferences, grouped by namespace.
     *
     */
    public void setPreferencesByNamespace(Map<String, Map<String, String>> preferencesByNamespace) {
        this.preferencesByNamespace = preferencesByNamespace;
    }

}
