/*
 * Holds a browse entry's name and id, and defines equality, hashing and ordering from those two
 * strings. equals and hashCode use the same pair, so equal objects hash alike. compareTo sorts by
 * browseName, then by browseId, with null fields first. Two instances holding the same pair
 * compare as 0 and are equal, so sorting and equality agree.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class BrowseObject implements Comparable<BrowseObject> {
    /**
     * Computed once from the class's qualified name and mixed into every hashCode as a constant
     * first element.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.BrowseObject");
    private String browseId;

    private String browseName;

    private static boolean internalEqualityCheck(final Object nullableInstanceValue, final Object nullableInputValue) {
        // True when both are the same reference, which covers both being null; otherwise the first
        // value's equals decides, and a null first value with a non-null second gives false.
        return nullableInstanceValue == nullableInputValue || (nullableInstanceValue != null && nullableInstanceValue.equals(nullableInputValue));
    }

    private static int internalHashCodeCompute(final Object... nullableObjects) {
        // Arrays.hashCode folds 31 * result + element hash over the arguments and uses 0 for a
        // null element, so unset fields need no special case.
        return Arrays.hashCode(nullableObjects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final BrowseObject other) {
        // An instance precedes null.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        final String thisBrowseName = getBrowseName();
        final String otherBrowseName = other.getBrowseName();
        // The same reference, including both being null, means the names tie and the id decides.
        if (thisBrowseName != otherBrowseName) {
            // A null name sorts first: null against "Rock" gives -1, and "Rock" against null gives
            // 1.
            if (thisBrowseName == null) {
                return -1;
            }

            if (otherBrowseName == null) {
                return 1;
            }
            if (thisBrowseName instanceof Comparable) {
                // String.compareTo orders lexicographically, so "Jazz" against "Rock" is negative
                // and the id is never consulted.
                final int comparisonResult = ((Comparable) thisBrowseName).compareTo(otherBrowseName);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!thisBrowseName.equals(otherBrowseName)) {
                final int thisBrowseNameHashcode = thisBrowseName.hashCode();
                final int otherBrowseNameHashcode = otherBrowseName.hashCode();

                if (thisBrowseNameHashcode < otherBrowseNameHashcode) {
                    return -1;
                } else if (thisBrowseNameHashcode > otherBrowseNameHashcode) {
                    return 1;
                }
            }
        }
        // Reached only when the names tie, so the id just breaks ties between entries with the
        // same name.
        final String thisBrowseId = getBrowseId();
        final String otherBrowseId = other.getBrowseId();
        if (thisBrowseId != otherBrowseId) {
            if (thisBrowseId == null) {
                return -1;
            }

            if (otherBrowseId == null) {
                return 1;
            }
            if (thisBrowseId instanceof Comparable) {
                final int comparisonResult = ((Comparable) thisBrowseId).compareTo(otherBrowseId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!thisBrowseId.equals(otherBrowseId)) {
                final int thisBrowseIdHashcode = thisBrowseId.hashCode();
                final int otherBrowseIdHashcode = otherBrowseId.hashCode();

                if (thisBrowseIdHashcode < otherBrowseIdHashcode) {
                    return -1;
                } else if (thisBrowseIdHashcode > otherBrowseIdHashcode) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof also rejects null, and it lets a subclass instance equal this one when both
        // fields match.
        if (!(o instanceof BrowseObject)) {
            return false;
        }
        final BrowseObject theOther = (BrowseObject) o;
        return (internalEqualityCheck(this.getBrowseName(), theOther.getBrowseName()))
                && (internalEqualityCheck(this.getBrowseId(), theOther.getBrowseId()));
    }

    public String getBrowseId() {
        return browseId;
    }

    public String getBrowseName() {
        return browseName;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects always get equal hashes.
        return internalHashCodeCompute(classNameHashCode, getBrowseName(), getBrowseId());
    }

    public void setBrowseId(final String browseId) {
        this.browseId = browseId;
    }

    public void setBrowseName(final String browseName) {
        this.browseName = browseName;
    }
}
