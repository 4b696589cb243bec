/*
 * A response value that extends Root with a nullable list of Error entries. It has the same
 * structure as ArtistDetailCatalogResponse. equals, hashCode and compareTo each build on the Root
 * versions by adding the errors list, and errors is changed only through setErrors.
 */
package com.amazon.musicensembleservice;

import com.amazon.layout.music.model.Root;

import java.util.Arrays;
import java.util.List;

public class ArtistDetailLibraryResponse extends Root {

    /**
     * Class-name hash passed to hashCode, so this type hashes through different inputs than
     * ArtistDetailCatalogResponse even when the contents are the same.
     */
    private static final int classNameHashCode = internalHashCodeCompute(ArtistDetailLibraryResponse.class.getName());

    private List<Error> errors;

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Root root) {
        if (root == null) {
            return -1;
        }
        if (root == this) {
            return 0;
        }
        if (!(root instanceof ArtistDetailLibraryResponse)) {
            return 1;
        }

        ArtistDetailLibraryResponse that = ((ArtistDetailLibraryResponse) root);
        {
            int comparison;
            {
                List<Error> lhs = this.getErrors();
                List<Error> rhs = that.getErrors();
                // The same reference, or two null lists, skips this field. A null list sorts
                // before a non-null one.
                if (lhs != rhs) {
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        if (lhs instanceof Comparable) {
                            comparison = ((Comparable) lhs).compareTo(rhs);
                            if (comparison != 0) {
                                return comparison;
                            }
                        } else {
                            // Runs when the list type is not Comparable: unequal lists are ordered
                            // by hashCode. For example, hashes 3 and 8 give -1. Unequal lists with
                            // equal hashes are left for Root.compareTo to decide.
                            if (!lhs.equals(rhs)) {
                                comparison = lhs.hashCode();
                                int rhsHC = rhs.hashCode();
                                if (comparison < rhsHC) {
                                    return -1;
                                } else if (comparison > rhsHC) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.compareTo(root);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ArtistDetailLibraryResponse)) {
            return false;
        }
        ArtistDetailLibraryResponse that = ((ArtistDetailLibraryResponse) obj);
        // instanceof rejects ArtistDetailCatalogResponse, so the two response types are never
        // equal, even with identical contents.
        return (super.equals(obj) && internalEqualityCheck(this.getErrors(), that.getErrors()));
    }

    public List<Error> getErrors() {
        return errors;
    }

    @Override
    public int hashCode() {
        // Hash inputs in a fixed order: the Root hash, the class-name hash, then the list. They
        // match the state that equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getErrors());
    }

    /**
     * Keeps the caller's list reference, so later changes to that list change equality and
     * hashing.
     */
    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

}
