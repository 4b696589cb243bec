/*
 * Extends BrowseHierarchyV2 with a list of LanguageObject entries and layers that list onto the
 * parent's equals, hashCode and compareTo. Each of those three checks languageObjects and also
 * calls the parent's version, so the inherited state still takes part.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class LanguageFilter extends BrowseHierarchyV2 {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.LanguageFilter");
    private List<LanguageObject> languageObjects;

    private static boolean internalEqualityCheck(Object value1, final Object value2) {
        return value1 == value2 || ((value1 != null) && value1.equals(value2));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null argument gives -1. Any BrowseHierarchyV2 that is not a LanguageFilter gives 1 without
     * looking at any fields. Between two filters, languageObjects decides first: a null list comes
     * before a non-null one, and unequal lists that are not Comparable are ordered by hashCode.
     * Only a tie there falls back to the parent's compareTo.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final BrowseHierarchyV2 other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof LanguageFilter)) {
            return 1;
        }
        final LanguageFilter casted = (LanguageFilter) other;
        final List<LanguageObject> languageObjects = getLanguageObjects();
        final List<LanguageObject> languageObjects2 = casted.getLanguageObjects();
        if (languageObjects != languageObjects2) {
            if (languageObjects == null) {
                return -1;
            }
            if (languageObjects2 == null) {
                return 1;
            }
            if ((languageObjects instanceof Comparable)) {
                final Comparable comparable = (Comparable) languageObjects;
                final int i = comparable.compareTo(languageObjects2);
                if (i != 0) {
                    return i;
                }
            } else if (!languageObjects.equals(languageObjects2)) {
                final int hashCode = languageObjects.hashCode();
                final int hashCode2 = languageObjects2.hashCode();
                if (hashCode < hashCode2) {
                    return -1;
                }
                if (hashCode > hashCode2) {
                    return 1;
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof LanguageFilter) {
            final LanguageFilter other = (LanguageFilter) obj;
            // Requires both the parent's equals and a null-safe match of languageObjects. A plain
            // BrowseHierarchyV2 fails the instanceof check here and gives false.
            return super.equals(obj) && internalEqualityCheck(getLanguageObjects(), other.getLanguageObjects());
        }
        return false;
    }

    public List<LanguageObject> getLanguageObjects() {
        return this.languageObjects;
    }

    @Override
    public int hashCode() {
        // Folds the parent's hash, the class constant and the list's content hash into a single
        // Arrays.hashCode value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLanguageObjects());
    }

    /**
     * Setter for the List Of language objects
     *
     * @param languageObjects
     */
    public void setLanguageObjects(List<LanguageObject> languageObjects) {
        // Stores the caller's list reference as is, so changes made to that list later show in
        // equals and hashCode.
        this.languageObjects = languageObjects;
    }
}
